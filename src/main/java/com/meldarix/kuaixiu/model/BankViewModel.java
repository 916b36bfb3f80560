/*
 * Wraps the bank, wallet and withdrawal endpoints. Each call sends one request through the
 * inherited execute and reports to its own callback interface. setBankNo, bankIsSet and wallet
 * report the same fixed message for a non-ok result and for a transport failure, while draw and
 * fetchData use the failure code's string when the transport fails. Wallet details are paged:
 * refresh resets the page counter and end flag, loadMore advances them, and fetchData corrects
 * both when a response arrives, so these three methods share state across calls.
 */
package com.meldarix.kuaixiu.model;

import com.meldarix.base.https.ApiResult;
import com.meldarix.base.https.HttpResultHandler;
import com.meldarix.base.viewmodel.ViewModelBase;
import com.meldarix.kuaixiu.activity.BankSettingActivity;
import com.meldarix.kuaixiu.https.BankCheck;
import com.meldarix.kuaixiu.https.WalletDetail;
import com.litesuits.http.request.Request;

import java.util.List;

public class BankViewModel extends ViewModelBase {
    public void setBankNo(BankSettingActivity.Bank type, String bankNo, final SetBankResult result) {
        Request request = new Request("https://api.example/api/master/oauth/set/bank");
        // type is sent as its toString() value, so the server receives whatever text the Bank type
        // produces.
        request.addUrlParam("type", type.toString())
                .addUrlParam("number", bankNo);
        execute(request, new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                if (apiResult.isOk()) {
                    result.onSuccess();
                } else {
                    result.onError("访问网络失败");
                }
            }

            @Override
            protected void onFailure(int code) {
                result.onError("访问网络失败");
            }
        });
    }

    public void bankIsSet(final BankIsSet result) {
        execute(new Request("https://api.example/api/master/oauth/check/bank"), new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                if (apiResult.isOk()) {
                    BankCheck bankCheck = apiResult.getModel(BankCheck.class);
                    result.onSuccess(bankCheck.hasBank);
                } else {
                    result.onError("网络访问失败");
                }
            }

            @Override
            protected void onFailure(int code) {
                result.onError("网络访问失败");
            }
        });
    }


    public void wallet(final Wallet result) {
        execute(new Request("https://api.example/api/master/oauth/wallet"), new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                if (apiResult.isOk()) {
                    com.meldarix.kuaixiu.https.Wallet wallet = apiResult.getModel(com.meldarix.kuaixiu.https.Wallet.class);
                    result.onSuccess(wallet);
                } else {
                    result.onError("网络访问失败");
                }
            }

            @Override
            protected void onFailure(int code) {
                result.onError("网络访问失败");
            }
        });
    }


    /**
     * amount is converted by string concatenation, which uses Double.toString, so 150 is sent as
     * "150.0" and 10000000 as "1.0E7".
     */
    public void draw(double amount, String remark, final Draw result) {
        execute(new Request("https://api.example/api/master/oauth/withdraw").addUrlParam("amount", amount + "")
                .addUrlParam("remark", remark), new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                if (apiResult.isOk()) {
                    result.onSuccess();
                } else {
                    result.onError("提现申请失败");
                }
            }

            @Override
            protected void onFailure(int code) {
                result.onError(getFailureString(code));
            }
        });
    }

    /**
     * Page state shared by refresh, loadMore and fetchData; it starts at page 0 and not ended, so
     * calling loadMore before any refresh asks for page 1 first.
     */
    private boolean walletDetailEnd;
    private int walletDetailPage;

    public void refresh(FetchWalletDetailListener fetchDataListener) {
        walletDetailPage = 0;
        walletDetailEnd = false;
        fetchData(fetchDataListener);
    }

    /**
     * Example: refresh fetches page 0 and gets 20 entries, loadMore moves to page 1 and gets 7,
     * which sets the end flag, so the next loadMore reports failure without sending a request.
     */
    public void loadMore(FetchWalletDetailListener fetchDataListener) {
        if (walletDetailEnd) {
            fetchDataListener.onFailure("没用更多的订单来");
        } else {
            ++walletDetailPage;

            fetchData(fetchDataListener);
        }
    }

    /**
     * The page index is read once, when the request is built, while the callbacks change the
     * shared counter later, when the response arrives.
     */
    private void fetchData(final FetchWalletDetailListener fetchDataListener) {
        Request request = new Request("https://api.example/api/master/oauth/wallet/details");
        request.addUrlParam("pageIndex", walletDetailPage + "");
        execute(request, new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                if (apiResult.isOk()) {
                    // A page of exactly 20 entries leaves the end flag false, so the next loadMore
                    // still requests the following page even if that page comes back empty.
                    List<WalletDetail> walletDetails = apiResult.getModels(WalletDetail.class);
                    // a page shorter than 20 entries is the last one
                    if (walletDetails.size() < 20) {
                        walletDetailEnd = true;
                    }
                    fetchDataListener.onSuccess(walletDetails);
                } else {
                    // a page that failed is asked for again by the next load
                    walletDetailPage = Math.max(walletDetailPage - 1, 0);
                    fetchDataListener.onFailure("获取数据失败");
                }
            }

            @Override
            protected void onFailure(int code) {
                // Same step back as the non-ok branch; at page 0 the counter stays 0, so after a
                // failed refresh another refresh or loadMore starts from the right place.
                walletDetailPage = Math.max(walletDetailPage - 1, 0);
                fetchDataListener.onFailure(getFailureString(code));
            }
        });
    }


    /**
     * Each callback interface pairs a success method with an error method that takes a
     * ready-to-show message.
     */
    public interface SetBankResult {
        public void onSuccess();

        public void onError(String message);
    }

    public interface BankIsSet {
        public void onSuccess(boolean hasBank);

        public void onError(String message);
    }


    public interface FetchWalletDetailListener {
        public void onSuccess(List<WalletDetail> walletDetails);

        public void onFailure(String message);
    }

    public interface Wallet {
        public void onSuccess(com.meldarix.kuaixiu.https.Wallet wallet);

        public void onError(String message);
    }

    public interface Draw {
        public void onSuccess();

        public void onError(String message);
    }
}
