/*
 * Loads the master's orders one page at a time, plus single-order lookup and payment, passing
 * results to listener interfaces. page and end are shared across calls: refresh restarts at page
 * 0, loadMore advances one page until a short page marks the end, and a failed request steps page
 * back so the same page is asked for next time.
 */
package com.meldarix.kuaixiu.model;

import com.meldarix.base.https.ApiResult;
import com.meldarix.base.https.HttpResultHandler;
import com.meldarix.base.viewmodel.ViewModelBase;
import com.meldarix.kuaixiu.https.Order;
import com.litesuits.http.request.Request;

import java.util.ArrayList;
import java.util.List;

public class OrderViewModel extends ViewModelBase {
    private int page;
    private boolean end;

    /**
     * Clearing end lets a list that earlier ran out load again from the first page.
     */
    public void refresh(FetchOrderListener fetchDataListener) {
        page = 0;
        end = false;
        fetchData(fetchDataListener);
    }

    public void loadMore(FetchOrderListener fetchDataListener) {
        // After the last page, loadMore fails at once with a message and sends no request.
        if (end) {
            fetchDataListener.onFailure("没用更多的订单来");
        } else {
            page++;
            fetchData(fetchDataListener);
        }
    }

    private void fetchData(final FetchOrderListener fetchDataListener) {
        Request request = new Request("https://api.service.example/api/master/oauth/list").addUrlParam("pageIndex", "" + page);
        execute(request, new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                if (apiResult.isOk()) {
                    List<Order> orders = apiResult.getModels(Order.class);
                    // Pages are taken to hold 20 orders: a reply of 20 leaves end false, while 19
                    // or 0 sets it, so the next loadMore fails without asking the server.
                    if (orders.size() < 20) {
                        end = true;
                    }
                    fetchDataListener.onSuccess(orders);
                } else {
                    // a page that failed is asked for again by the next load
                    page = Math.max(page - 1, 0);
                    fetchDataListener.onFailure("获取数据失败");
                }
            }

            @Override
            protected void onFailure(int code) {
                // Math.max keeps page at 0 when the first page fails.
                page = Math.max(page - 1, 0);
                fetchDataListener.onFailure("获取数据失败");
            }
        });
    }

    /**
     * Wraps the single order from the details endpoint in a one-element list so callers can reuse
     * FetchOrderListener; transport failures are turned into text by getFailureString.
     */
    public void fetchDataBySn(String sn, final FetchOrderListener listener) {
        Request request = new Request("https://api.service.example/api/master/oauth/details")
                .addUrlParam("sn", sn);
        execute(request, new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                if (apiResult.isOk()) {
                    List<Order> orders = new ArrayList<>(1);
                    orders.add(apiResult.getModel(Order.class));
                    listener.onSuccess(orders);
                } else {
                    listener.onFailure("获取失败");
                }
            }

            @Override
            protected void onFailure(int code) {
                listener.onFailure(getFailureString(code));
            }
        });
    }

    /**
     * Sends the order id and amount as URL parameters; the listener learns only success or
     * failure, with no data from the reply.
     */
    public void pay(String orderId, String cash, final OrderPayListener listener) {
        Request request = new Request("https://api.service.example/api/master/oauth/order/pay")
                .addUrlParam("orderId", orderId)
                .addUrlParam("price", cash);
        execute(request, new HttpResultHandler() {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                if (apiResult.isOk()) {
                    listener.onSuccess();
                } else {
                    listener.onFailure("获取失败");
                }
            }

            @Override
            protected void onFailure(int code) {
                listener.onFailure(getFailureString(code));
            }
        });
    }

    public interface OrderPayListener {
        public void onSuccess();

        public void onFailure(String msg);
    }

    public interface FetchOrderListener {
        public void onSuccess(List<Order> orders);

        public void onFailure(String msg);
    }
}
