/*
 * Drives a registration flow: regulateInput checks phone and password, checkEntry checks the
 * profile fields, confirmInfo shows a summary dialog, and confirming it calls submitData, which
 * sends the registration request. Every outcome is reported through a FetchDataListener. Two
 * choice dialogs, for channel and city, are built lazily on first use and kept in fields for
 * reuse. Nested classes model repair groups and items, cities and the entry itself, and two
 * adapters feed the choice dialogs.
 */
package com.meldarix.base.viewmodel;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galletor.kuaixiushifu.R;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meldarix.base.activity.ActivityBase;
import com.meldarix.base.https.ApiResult;
import com.meldarix.base.https.HttpResultHandler;
import com.meldarix.base.model.FetchDataListener;
import com.meldarix.kuaixiu.activity.dialog.NoTitleListViewDialog;
import com.litesuits.common.utils.StringUtils;
import com.litesuits.http.request.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class RegisterViewModel extends ViewModelBase {
	/**
	 * Built on the first chooseCity call and reused afterwards, so only the city list from that
	 * first call is shown.
	 */
	private NoTitleListViewDialog cityDialog;
	/**
	 * Built on the first chooseWay call and reused on every later call.
	 */
	private NoTitleListViewDialog wayDialog;

	/**
	 * Phone is checked before password and only the first failing check is reported; when both
	 * pass, control moves to checkMobile.
	 */
	public void regulateInput(Entry entry, FetchDataListener fetchDataListener) {
		if (!StringUtils.checkPhoneNo(entry.mobile)) {
			fetchDataListener.onFailure("手机号不合法");
		} else if (!StringUtils.checkPwd(entry.password)) {
			fetchDataListener.onFailure("请输入6到15位由数字或字母组成的密码");
		} else {
			checkMobile(fetchDataListener, entry);
		}
	}

	private void checkMobile(FetchDataListener fetchDataListener, Entry entry) {
		testHttps(fetchDataListener);
	}

	public void fetchType(final FetchDataListener fetchDataListener) {
		Request request = new Request("https://api.service.example/api/master/repair/type");
		execute(request, new HttpResultHandler() {
			@Override
			protected void onSuccess(ApiResult result) {
				Type model = result.getModel(Type.class);
				fetchDataListener.onSuccess(result);
			}

			@Override
			protected void onFailure(int code) {
				fetchDataListener.onFailure("");
			}
		});
	}

	/**
	 * Builds a fixed Type with one repair group holding two items and two cities, and leaves the
	 * type and city lists null. It serializes it to JSON and parses it back into a JsonElement, so
	 * the ApiResult data has the same shape as a parsed server response.
	 */
	public void fetchTypeList(final FetchDataListener fetchDataListener) {
		Gson gson = new Gson();
		ApiResult apiResult = new ApiResult();
		ArrayList<RepairGroup> types = new ArrayList<>();
		ArrayList<RepairItem> child = new ArrayList<>();
		child.add(new RepairItem(1, "开锁"));
		child.add(new RepairItem(2, "换锁"));
		types.add(new RepairGroup(0, "开锁换锁", child));
		Type type = new Type();
		type.types = types;
		ArrayList<City> cities = new ArrayList<>();
		cities.add(new City(0, "成都"));
		cities.add(new City(1, "重庆"));
		type.cities = cities;
		String str = gson.toJson(type);
		apiResult.data = gson.fromJson(str, JsonElement.class);
		testHttps(fetchDataListener, apiResult);
	}

	/**
	 * Checks name, channel and city in that order and reports only the first one missing.
	 */
	public void checkEntry(ActivityBase activity, final Entry entry, final FetchDataListener fetchDataListener) {
		if (TextUtils.isEmpty(entry.name)) {
			fetchDataListener.onFailure("请输入您的称呼");
		} else if (TextUtils.isEmpty(entry.way)) {
			fetchDataListener.onFailure("请选择您的渠道");
		} else if (entry.city == null) {
			fetchDataListener.onFailure("请选择您的城市");
		} else if (TextUtils.isEmpty(entry.refereeMobile) || StringUtils.checkPhoneNo(entry.refereeMobile)) {
			// The referee mobile is optional: an empty value or one passing checkPhoneNo moves on
			// to confirmation, while a non-empty value failing the check is rejected.
			confirmInfo(activity, entry, fetchDataListener);

		} else {
			fetchDataListener.onFailure("请输入正确的手机号码");
		}
	}

	/**
	 * Requires entry.city and entry.repairItems to be non-null, since both are read while building
	 * the summary.
	 */
	private void confirmInfo(ActivityBase activity, final Entry entry, final FetchDataListener fetchDataListener) {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("称呼：%1$s\n", entry.name));
		sb.append(String.format("手机：%1$s\n", entry.mobile));
		sb.append(String.format("项目：%1$s\n", entry.getRepairNames()));
		sb.append(String.format("渠道：%1$s\n", entry.way));
		if (!TextUtils.isEmpty(entry.refereeMobile)) {
			sb.append(String.format("推荐人手机号码：%1$s\n", entry.refereeMobile));
		}
		// A real city is shown as the city line, while the id -1 sentinel is shown as a request to
		// open service in that city.
		if (entry.city.exist()) {
			sb.append(String.format("城市：%1$s\n", entry.city.city));
		} else {
			sb.append(String.format("申请开通城市：%1$s\n", entry.city.city));
		}
		// Each line was appended with a trailing newline, so dropping the last character removes
		// only the final one.
		sb.setLength(sb.length() - 1);
		final Dialog dialog = new Dialog(activity, R.style.MyDialog);
		// The dialog cannot be dismissed by back or outside taps, so the user must press one of
		// the two buttons and the listener is always called.
		dialog.setCancelable(false);
		View content = activity.getLayoutInflater().inflate(R.layout.dialog_info_confirm, null);
		dialog.setContentView(content);
		((TextView) content.findViewById(R.id.text_title)).setText("请确认您的报名信息");
		((TextView) content.findViewById(R.id.label)).setText(sb.toString());
		content.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				submitData(entry, fetchDataListener);
			}
		});
		content.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Declining reports a null cause, so listeners must accept null in onFailure.
				fetchDataListener.onFailure(null);
			}
		});
		Window dialogWindow = dialog.getWindow();
		WindowManager m = dialogWindow.getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog takes 90 percent of the display width, for example 972 pixels on a
		// 1080-pixel-wide screen, and its height wraps the content.
		p.width = (int) (d.getWidth() * 0.9);
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(p);
		dialog.show();
	}

	/**
	 * Wraps an empty UserData in an ApiResult; Gson leaves out null fields by default, so the data
	 * becomes an empty JSON object.
	 */
	private void testRegister(Entry entry, FetchDataListener fetchDataListener) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.DAY_OF_YEAR, 30);
		Gson gson = new Gson();
		ApiResult result = new ApiResult();
		LoginViewModel.UserData data = new LoginViewModel.UserData();
		String str = gson.toJson(data);
		result.data = gson.fromJson(str, JsonElement.class);
		testHttps(fetchDataListener, result);
	}

	/**
	 * Repair ids are sent as one comma-joined value, and the optional referee mobile is added only
	 * when it is non-empty.
	 */
	private void submitData(Entry entry, final FetchDataListener fetchDataListener) {
		Request request = new Request("https://api.service.example/api/master/token/registration");
		request.addUrlParam("mobile", entry.mobile)
				.addUrlParam("password", entry.password)
				.addUrlParam("device", entry.deviceId)
				.addUrlParam("type", entry.getRepairIds())
				.addUrlParam("name", entry.name)
				.addUrlParam("way", entry.way);
		if (!TextUtils.isEmpty(entry.refereeMobile)) {
			request.addUrlParam("refereeMobile", entry.refereeMobile);
		}
		// A served city is sent by id, while the id -1 sentinel sends the typed city name instead,
		// so exactly one of cityId or cityName is present.
		if (entry.city.exist()) {
			request.addUrlParam("cityId", String.valueOf(entry.city.id));
		} else {
			request.addUrlParam("cityName", entry.city.city);
		}
		execute(request, new HttpResultHandler() {
			@Override
			protected void onSuccess(ApiResult result) {
				fetchDataListener.onSuccess(result);
			}

			@Override
			protected void onFailure(int code) {
				fetchDataListener.onFailure(getFailureString(code));
			}
		});
	}

	/**
	 * The listener captured on first creation stays in use for later calls, because the dialog and
	 * its click handler are built only once.
	 */
	public void chooseWay(ActivityBase activity, final OnWayChooseListener onWayChooseListener) {
		if (wayDialog == null) {
			final WayAdapter wayAdapter = new WayAdapter(activity);
			String[] strings = {"官方网站", "同行介绍"};
			// The channel options are a fixed two-entry list, and the chosen entry is passed back
			// as its display string.
			wayAdapter.setData(new ArrayList<>(Arrays.asList(strings)));
			wayDialog = new NoTitleListViewDialog
					.Builder(activity)
					.setOnItemSelected(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							wayDialog.dismiss();
							String way = wayAdapter.getItem(position);
							onWayChooseListener.onWayChosen(way);
						}
					})
					.setAdapter(wayAdapter)
					.setTitle("选择渠道")
					.create();
		}
		wayDialog.show();
	}

	/**
	 * The adapter appends an extra city with id -1, so the dialog shows the given cities plus one
	 * entry for an unserved city.
	 */
	public void chooseCity(ActivityBase activity, final List<City> cities, final OnCityChosenListener onCityChosenListener) {
		if (cityDialog == null) {
			final CityAdapter adapter = new CityAdapter(activity, cities);
			cityDialog = new NoTitleListViewDialog
					.Builder(activity)
					.setOnItemSelected(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The dialog closes before the listener runs, so the listener can open
							// other UI without this dialog staying on screen.
							cityDialog.dismiss();
							City city = adapter.getItem(position);
							onCityChosenListener.onCityChosen(city);
						}
					})
					.setAdapter(adapter)
					.setTitle("选择城市")
					.create();
		}
		cityDialog.show();
	}

	public interface OnCityChosenListener {
		void onCityChosen(City city);
	}

	public interface OnWayChooseListener {
		void onWayChosen(String way);
	}

	/**
	 * Both singular and plural list fields exist; fetchTypeList fills only types and cities.
	 */
	public static class Type implements Serializable {
		public List<RepairItem> type;
		public List<RepairGroup> types;
		public List<City> city;
		public List<City> cities;
	}

	public static class RepairGroup implements Serializable {
		public long id;
		public String name;
		public List<RepairItem> child;

		public RepairGroup(long id, String name, List<RepairItem> child) {
			this.id = id;
			this.name = name;
			this.child = child;
		}

		public RepairGroup() {
		}
	}

	public static class RepairItem implements Serializable {
		public long id;
		public String name;
		public String header;
		public boolean checked;

		public RepairItem(long id, String name) {
			this.id = id;
			this.name = name;
		}

		public RepairItem() {
		}

		/**
		 * Toggles the selection, so two calls restore the original state.
		 */
		public void check() {
			checked = !checked;
		}
	}

	public static class City implements Serializable {
		public long id;
		public String city;

		public City(long id, String city) {
			this.id = id;
			this.city = city;
		}

		public City() {
		}

		// id -1 marks a city that is not yet served
		public boolean exist() {
			// Every other id, including 0, counts as an existing city, so City(0, "成都") exists.
			return this.id != -1;
		}
	}

	public static class Entry implements Serializable {
		public String mobile;
		public String password;
		public String deviceId;
		public List<RepairItem> repairItems;
		public String refereeMobile;
		public City city;
		public String name;
		public String way;

		/**
		 * The separator is empty on the first pass, so there is no leading comma; ids 1 and 2 give
		 * "1,2" and an empty list gives "". repairItems must be non-null.
		 */
		public String getRepairIds() {
			StringBuilder ids = new StringBuilder();
			String sep = "";
			for (RepairItem item : repairItems) {
				if (!TextUtils.isEmpty(sep)) {
					ids.append(sep);
				}
				ids.append(item.id);
				sep = ",";
			}
			return ids.toString();
		}

		/**
		 * Joins item names the same way as getRepairIds, for example two items give "开锁,换锁".
		 */
		public String getRepairNames() {
			StringBuilder names = new StringBuilder();
			String sep = "";
			for (RepairItem item : repairItems) {
				if (!TextUtils.isEmpty(sep)) {
					names.append(sep);
				}
				names.append(item.name);
				sep = ",";
			}
			return names.toString();
		}
	}

	/**
	 * Non-static inner adapter for the city dialog, holding a copy of the city list with the id -1
	 * entry appended at the end.
	 */
	public class CityAdapter extends BaseAdapter {
		private ActivityBase activityBase;
		private List<City> items;

		public CityAdapter(ActivityBase activityBase, List<City> items) {
			this.activityBase = activityBase;
			// The list is copied so that appending the extra entry leaves the caller's list
			// unchanged.
			this.items = new ArrayList<>(items);
			this.items.add(new City(-1, "其他城市"));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public City getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; the row layout's root is cast to TextView, so
			// item_list_dialog must have a TextView as its root.
			if (convertView == null) {
				convertView = activityBase.getLayoutInflater().inflate(R.layout.item_list_dialog, null);
			}
			TextView tv = (TextView) convertView;
			tv.setText(items.get(position).city);
			// The row is tagged with its City so a click handler can recover the object from the
			// view.
			tv.setTag(items.get(position));
			return convertView;
		}
	}

	/**
	 * Adapter for the channel dialog; items stays null until setData, so setData must run before
	 * the adapter is attached, or getCount throws.
	 */
	private static class WayAdapter extends BaseAdapter {
		private ActivityBase activityBase;
		private List<String> items;

		public WayAdapter(ActivityBase activityBase) {
			this.activityBase = activityBase;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		/**
		 * The list is stored as given, not copied, so later changes by the caller show up in the
		 * dialog.
		 */
		public void setData(List<String> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activityBase.getLayoutInflater().inflate(R.layout.item_list_dialog, null);
			}
			TextView tv = (TextView) convertView;
			tv.setText(items.get(position));
			return convertView;
		}
	}
}
