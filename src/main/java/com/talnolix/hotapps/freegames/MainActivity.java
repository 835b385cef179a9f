/*
 * Shows the home screen of an app catalogue. One GET request returns every app record plus a list
 * of category entries, and each distinct category becomes a row in the main list; some rows are
 * native ad slots. HomeAdapter builds each category row on demand by filtering the shared static
 * resultArray into a fresh horizontal grid, while adFlags runs in step with its row list and marks
 * which rows draw an ad from nativeAds. A submitted query swaps the home list for a results list
 * filled by a POST request, and back presses undo those views before exiting. Both request URLs
 * pass through decryptString, which is keyed by appSignature, so onCreate computes the signature
 * before anything loads.
 */
package com.talnolix.hotapps.freegames;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AesDecryptor;
import unnamed.AnalyticsTracker;
import unnamed.UserSession;

public class MainActivity extends BaseActivity {

	MaterialSearchView searchView;
	Toolbar toolbar;
	ListView mainList;
	ListView searchList;
	Snackbar snackbar;
	TextView snackbarText;
	HorizontalGridView categoryGrid;
	SwipeRefreshLayout swipeRefresh;
	/**
	 * Every app record from the last category response. Each category row's getView filters it by
	 * category through parseAppList. Being static, it stays null until the first response is
	 * parsed.
	 */
	public static JSONArray resultArray;
	/**
	 * Indices into the response's catres array, compared as strings, at which an ad row is
	 * inserted (0, 5 and 10 from onCreate). The matching index in this list also selects the
	 * placement in placementIds.
	 */
	public ArrayList<String> adPositions = new ArrayList<String>();
	/**
	 * Indexed by home row position. Only rows whose adFlags entry is "true" get an ad here; the
	 * other slots stay null.
	 */
	public NativeAd[] nativeAds = new NativeAd[200];
	/**
	 * Holds one "true" or "false" per home row, in the same order and of the same length as
	 * homeAdapter's category list. HomeAdapter.getView reads it by position to choose between an
	 * ad row and a category row.
	 */
	public ArrayList<String> adFlags = new ArrayList<String>();
	/**
	 * Search suggestions. parseAppList rebuilds them from every title in resultArray each time a
	 * category row is bound.
	 */
	String[] suggestions;
	/**
	 * Adapter of the most recently bound category row. parseAppList adds apps to whichever adapter
	 * this holds when it runs.
	 */
	AppListAdapter gridAdapter;

	public static ImageView progressBar;

	AnimationDrawable progressAnimation;
	CategoryAdapter categoryAdapter;
	HomeAdapter homeAdapter;
	/**
	 * Picked by the stored "selectedAvtar" preference, which must lie in 0 to 8 to index this
	 * array.
	 */
	int[] avatarIds = {
			R.drawable.icon_avatar_1_menu,
			R.drawable.icon_avatar_2_menu,
			R.drawable.icon_avatar_3_menu,
			R.drawable.icon_avatar_4_menu,
			R.drawable.icon_avatar_5_menu,
			R.drawable.icon_avatar_6_menu,
			R.drawable.icon_avatar_7_menu,
			R.drawable.icon_avatar_8_menu,
			R.drawable.icon_avatar_9_menu
	};
	ArrayList<String> categories = new ArrayList<>();
	/**
	 * Counts every catres entry, duplicates included, and is reset at the start of each response.
	 */
	int categoryCount = 0;
	int backPressCount = 0;
	/**
	 * Index into placementIds for the next loadNativeAd call. The response loop in loadCategories
	 * also uses it as its loop variable, which leaves it at the matching ad slot.
	 */
	int adIndex = 0;
	int[] placementIds = {
			R.string.native_placement_nati1,
			R.string.native_placement_nati2,
			R.string.native_placement_nati3
	};

	/**
	 * Base64 text of an MD5 digest of the signing certificate, used as the key in decryptString.
	 * It stays empty if computeAppSignature fails.
	 */
	public static String appSignature;

	/**
	 * Creates and starts loading a native ad for the home row at position, using the placement at
	 * adIndex, then advances adIndex. When the ad arrives, onAdLoaded refreshes the home list so
	 * that getView can bind it.
	 */
	public void loadNativeAd(final int position) {

		try {
			// position indexes the fixed array of 200. A row index of 200 or more throws and is
			// only logged.
			nativeAds[position] = new NativeAd(this, getString(placementIds[adIndex]));
			adIndex++;
			final int nextIndex = adIndex;
			nativeAds[position].setAdListener(new AdListener() {
				@Override
				public void onAdLoaded(Ad ad) {
					homeAdapter.notifyDataSetChanged();
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					// On failure it retries the same row with the next placement, since adIndex
					// was already incremented. Once adIndex passes the last entry of
					// placementIds, getString throws, and the catch below only logs the
					// position, which ends the retries. The category loop may have moved adIndex
					// since, so it is set back to the placement after this one.
					adIndex = nextIndex;
					loadNativeAd(position);
				}

				@Override
				public void onAdClicked(Ad ad) {

				}
			});

			nativeAds[position].loadAd();
		} catch (Exception e) {
			Log.w("msg","" + position);
		}
	}

	/**
	 * The order of steps matters: appSignature is set before loadCategories decrypts its URL.
	 * homeAdapter is assigned after the request is queued, and only the response handler, which
	 * runs when the request completes, uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Ad rows go before the catres entries at indices 0, 5 and 10, not before home row
		// numbers.
		adPositions.add("0");
		adPositions.add("5");
		adPositions.add("10");
		appSignature = computeAppSignature();
		UserSession.init(this);
		// Restores the stored user name into UserSession, using an empty name when none was saved.
		UserSession.setUserName(PreferenceStore.getString("userName", ""));


		toolbar = (Toolbar) findViewById(R.id.tooolbar);
		searchView = (MaterialSearchView) findViewById(R.id.search_view);
		mainList = (ListView) findViewById(R.id.main_list);
		searchList = (ListView) findViewById(R.id.search_list);
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

		toolbar.setTitle(R.string.app_name);
		toolbar.setTitleTextColor(Color.WHITE);
		// The avatar chosen earlier becomes the navigation icon; a click opens DrawerActivity.
		toolbar.setNavigationIcon(avatarIds[PreferenceStore.getInt("selectedAvtar", 0)]);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, DrawerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		toolbar.inflateMenu(R.menu.search_menu);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Search reveals the MaterialSearchView bound to this menu item; filter opens the
				// category dialog.
				if (item.getItemId() == R.id.action_search) {
					searchView.setMenuItem(item);
					searchView.showSearch();
					searchView.setVisibility(View.VISIBLE);
				} else if (item.getItemId() == R.id.action_filter) {
					showFilterDialog();
				}
				return true;
			}
		});

		// Pulling to refresh only clears the spinner; no new request is sent.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefresh.setRefreshing(false);
			}
		});

		progressBar = (ImageView) findViewById(R.id.progress_bar);
		// The drawable of progress_bar must be an AnimationDrawable for the cast below. It is
		// started here and stopped by the error handlers or by SearchAdapter when results render.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressAnimation = (AnimationDrawable) progressBar.getDrawable();
			progressAnimation.setCallback(progressBar);
			progressAnimation.setVisible(true, true);
			progressAnimation.start();
		}
		loadCategories();
		homeAdapter = new HomeAdapter(this);
		mainList.setAdapter(homeAdapter);

		searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Puts the toolbar into search mode. The back arrow then hides noAppsFound,
				// restores the title, sets the fixed icon_avatar_menu icon rather than the stored
				// avatar, re-attaches the drawer click and reloads the categories from the server.
				toolbar.setTitle("Search");
				toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
				toolbar.setNavigationOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						findViewById(R.id.noAppsFound).setVisibility(View.GONE);
						toolbar.setTitle(R.string.app_name);
						toolbar.setNavigationIcon(R.drawable.icon_avatar_menu);
						toolbar.setNavigationOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(MainActivity.this, DrawerActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
						loadCategories();
					}
				});
				searchApps(query);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
			@Override
			public void onSearchViewShown() {
				searchView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSearchViewClosed() {
				searchView.setVisibility(View.GONE);
			}
		});
		// Checking for network
		if (!isNetworkAvailable()) {
			Toast.makeText(MainActivity.this, "No Internet Connection !", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself connected. With no active
	 * network, getActiveNetworkInfo gives null and the result is false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (networkInfo != null && networkInfo.isConnected()) {
			isAvailable = true;
		}
		return isAvailable;
	}


	/**
	 * Shows a full-screen translucent dialog with a grid of the category names from the last
	 * response. Tapping a name opens FilterListActivity for that category.
	 */
	private void showFilterDialog() {

		final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.TopToBottomDialogAnimation;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);
		dialog.show();

		GridView catGrid = (GridView) dialog.findViewById(R.id.cat_grid);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// showing background dim
		final LinearLayout popupLayout = (LinearLayout) dialog.findViewById(R.id.popup_MainLayout2);
		// Fades the popup layout's alpha from 0 to 0.6 over 2000 ms to dim the background.
		ObjectAnimator homeAnimation = ObjectAnimator.ofFloat(popupLayout, "alpha",
				0f, 0.6f);
		homeAnimation.setDuration(2000);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(homeAnimation);
		animatorSet.start();

		ImageView closeBtn = (ImageView) dialog.findViewById(R.id.popup_closeImage);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The fade back to 0 over 100 ms starts, but dismiss runs at once without waiting
				// for it to finish.
				ObjectAnimator homeAnimation = ObjectAnimator.ofFloat(popupLayout, "alpha",
						0.6f, 0f);
				homeAnimation.setDuration(100);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.play(homeAnimation);
				animatorSet.start();
				dialog.dismiss();
			}
		});
		// The adapter holds the list object that exists now. A later response replaces the field
		// with a new list, so an open dialog keeps showing the older names; before the first
		// response the grid is empty.
		categoryAdapter = new CategoryAdapter(this, categories);
		catGrid.setAdapter(categoryAdapter);
	}

	/**
	 * Shows the home list and hides search results, then queues the category request. Callers are
	 * on the main thread, where runOnUiThread runs the Runnable at once instead of posting it.
	 */
	private void loadCategories() {
		swipeRefresh.setVisibility(View.VISIBLE);
		mainList.setVisibility(View.VISIBLE);
		searchList.setVisibility(View.GONE);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Request a jsonObject response from the provided URL.
				String url = decryptString("FB85192F3F3B1C8E46930847006E4A997A8D73E7C3D7EEEC3C4FD50195FCCC31EBC5EE4CD75C5A0B55BF3F7C221947A2810D447679EFC705B6FF5A22FC5F9215");

				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								try {
									// The category list is replaced rather than cleared, which
									// leaves any adapter holding the old list unchanged.
									categoryCount = 0;
									categories = new ArrayList<String>();
									// A reload, as after a search, replaces the rows shown.
									adFlags.clear();
									homeAdapter.categories.clear();
									homeAdapter.notifyDataSetChanged();
									// resultArray is replaced before any row is added, so getView
									// for the new rows filters the new data. A missing "result" or
									// "catres" key throws, leaving the home list empty.
									resultArray = response.getJSONArray("result");
									JSONArray catArray = response.getJSONArray("catres");
									for (int i = 0; i < catArray.length(); i++) {
										JSONObject catObject = catArray.getJSONObject(i);
										String category = catObject.getString("category");
										categoryCount++;
										// Only the first occurrence of a category adds rows. The
										// index i still counts duplicates, so ad positions refer
										// to catres indices. For example, if entry 3 repeats entry
										// 1, the entry at i == 5 is only the fifth distinct
										// category.
										if (categories.indexOf(category) == -1) {
											categories.add(category);
											adIndex = 0;
											boolean add = false;
											// adIndex is left at the matching slot (0, 1 or 2), so
											// loadNativeAd picks the placement with that index.
											// For example, the entry at i == 10 matches
											// adPositions index 2 and uses placementIds[2]. On
											// no match adIndex ends at adPositions.size().
											for (adIndex = 0; adIndex < adPositions.size(); adIndex++) {
												// matches treats the text of i as a regular
												// expression; for plain digits it acts as an exact
												// comparison, so "10" matches only i == 10.
												if (adPositions.get(adIndex).matches("" + i)) {
													Log.w("msg", "eavi  " + adIndex + adPositions.get(adIndex).matches("" + i));
													add = true;
													break;
												}
											}
											// With a network, the category is added twice: first
											// as an ad row flagged "true", then as its normal row.
											// In the first response, i == 0 gives row 0 (ad) and
											// row 1 (category), and nativeAds[0] is loaded.
											if (add) {
												if (isNetworkAvailable()) {
													homeAdapter.addCategory(category);
													// adFlags.size() is read before this row's flag is
													// added, so it equals the index that the addCategory
													// call just above gave the ad row.
													loadNativeAd(adFlags.size());
													Log.w("msg", "Load added " + adFlags.size());
													adFlags.add("true");
													homeAdapter.addCategory(category);
													adFlags.add("false");
												} else {
													adFlags.add("false");
													homeAdapter.addCategory(category);
												}
											} else {
												adFlags.add("false");
												homeAdapter.addCategory(category);
												Log.w("msg", "data added " + category + i);
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("e==>", " --error-- ");
						progressBar.setVisibility(View.GONE);
						progressAnimation.stop();
						showErrorSnackbar(error);
					}
				});

				// Each attempt may take up to 500000 ms, with Volley's default retry count and
				// backoff multiplier.
				jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
						500000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				RequestManager.getRequestQueue(getApplicationContext())
						.add(jsonObjectRequest);

			}
		});
		// Pull-to-refresh is enabled only while the list is at its very top. For example, scrolled
		// 10 px into row 0, the first child's top is -10 and refresh is disabled.
		mainList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {


				int topRowVerticalPosition = (mainList == null || mainList.getChildCount() == 0) ? 0 : mainList.getChildAt(0).getTop();
				swipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);

			}
		});
	}

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.onActivityResumed(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.onActivityPaused(MainActivity.this);
    }

	/**
	 * Walks the whole array, refilling suggestions with every title. Records whose category equals
	 * the given one (ignoring case) and whose title and packagenm are non-empty become AppModels,
	 * which are added both to the current gridAdapter and to the returned list. Any missing key
	 * throws JSONException, which ends the walk and returns the apps collected so far, without
	 * updating the suggestions.
	 */
	public ArrayList<AppModel> parseAppList(String category, JSONArray array) {
		AppModel app = new AppModel();
		ArrayList<AppModel> apps = new ArrayList<>();
		try {
			suggestions = new String[array.length()];
			for (int j = 0; j < array.length(); j++) {
				JSONObject appObject = array.getJSONObject(j);
				String cat = appObject.getString("category");
				app = new AppModel();
				suggestions[j] = appObject.getString("title");
				if (cat.equalsIgnoreCase(category) && appObject.getString("title") != null &&
						!appObject.getString("title").equals("") && appObject.getString("packagenm") != null
						&& !appObject.getString("packagenm").equals("")
						) {
					String image = appObject.getString("image");
					String title = appObject.getString("title");
					String size = appObject.getString("size");
					String rates = appObject.getString("rates");
					String packagenm = appObject.getString("packagenm");
					String appcat = appObject.getString("appcat");
					String priority = appObject.getString("priority");
					// Sizes are normalized: "Varies with device" (exact) becomes "VWD",
					// "undefined" or "UND" in any case becomes "UND", and anything else is kept.
					// searchApps applies the same mapping.
					if (size.equals("Varies with device")) {
						app.setSize("VWD");
					} else if (size.equalsIgnoreCase("undefined") || size.equalsIgnoreCase("UND")) {
						app.setSize("UND");
					} else {
						app.setSize(size);
					}
					app.setAppCategory(appcat);
					app.setImage(image);
					app.setRates(rates);
					app.setTitle(title);
					app.setCategory(category);
					app.setPackageName(packagenm);
					app.setPriority(priority);
					// gridAdapter is the field that getView set just before calling here, so the
					// apps go to the row being bound.
					gridAdapter.addApp(app);
					apps.add(app);
				}
			}
			Log.w("msg", "model added " + app.category);
			if (suggestions.length == array.length()) {
				searchView.setSuggestions(suggestions);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apps;
	}
	/**
	 * Swaps the home list for the search list and shows the spinner. It POSTs the trimmed query
	 * under the key "Search", so " chess " is sent as "chess".
	 */
	private void searchApps(String s) {
		searchList.setVisibility(View.VISIBLE);
		mainList.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		progressAnimation.start();
		swipeRefresh.setVisibility(View.GONE);

		// Post params to be sent to the server
		JSONObject params = new JSONObject();
		try {
			params.put("Search", s.trim());

		} catch (JSONException e) {
			e.printStackTrace();

		}
		String url = decryptString("FB85192F3F3B1C8E46930847006E4A997A8D73E7C3D7EEEC3C4FD50195FCCC312D3AFD5EDFA123DD5FAEB2BA29C3FB79810D447679EFC705B6FF5A22FC5F9215");

		// POST sends params as the JSON body. The category request above uses GET with no body.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							int p = 0;
							ArrayList<String> sTitle = new ArrayList<>();
							ArrayList<String> sSize = new ArrayList<>();
							ArrayList<String> sRates = new ArrayList<>();
							ArrayList<String> sPackagenm = new ArrayList<>();
							ArrayList<String> sImage = new ArrayList<>();
							ArrayList<String> sAppcat = new ArrayList<>();

							// Any record missing one of the six keys throws, which abandons the
							// whole result in the catch below.
							JSONArray array = response.getJSONArray("result");
							for (int j = 0; j < array.length(); j++) {
								JSONObject appObject = array.getJSONObject(j);
								p++;

								String image = appObject.getString("image");
								String title = appObject.getString("title");
								String size = appObject.getString("size");
								String rates = appObject.getString("rates");
								String packagenm = appObject.getString("packagenm");
								String appcat = appObject.getString("appcat");

								if (size.equals("Varies with device")) {
									sSize.add("VWD");
								} else if (size.equalsIgnoreCase("undefined") || size.equalsIgnoreCase("UND")) {
									sSize.add("UND");
								} else {
									sSize.add(size);
								}
								sImage.add(image);
								sTitle.add(title);
								sRates.add(rates);
								sPackagenm.add(packagenm);
								sAppcat.add(appcat);
							}
							// With results, a new SearchAdapter replaces the old one. The spinner
							// stays until SearchAdapter.getView binds a row.
							if (array.length() > 0) {
								if (p == array.length()) {
									SearchAdapter searchApp = new SearchAdapter(MainActivity.this, sImage, sTitle, sSize, sRates, sPackagenm, sAppcat);
									searchList.setAdapter(searchApp);

								}
								findViewById(R.id.noAppsFound).setVisibility(View.GONE);
							} else {
								mainList.setVisibility(View.GONE);
								progressBar.setVisibility(View.GONE);
								progressAnimation.stop();
								findViewById(R.id.noAppsFound).setVisibility(View.VISIBLE);
								searchList.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							progressBar.setVisibility(View.GONE);
							progressAnimation.stop();
						}

					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("e==>", " --error-- ");
				progressBar.setVisibility(View.GONE);
				progressAnimation.stop();
				showErrorSnackbar(error);
			}
		});

		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
				500000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.getRequestQueue(getApplicationContext())
				.add(jsonObjectRequest);

		// Installs the same top-of-list refresh rule again on mainList.
		mainList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {


				int topRowVerticalPosition = (mainList == null || mainList.getChildCount() == 0) ? 0 : mainList.getChildAt(0).getTop();
				swipeRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);

			}
		});
	}

	/**
	 * GET_ACTIVITIES is only used for the lookup. An unknown package throws NameNotFoundException,
	 * which gives false.
	 */
	private boolean isPackageInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Grid adapter over the category names used by the filter dialog. getItem returns the
	 * position, not the name.
	 */
	public class CategoryAdapter extends BaseAdapter {

		LayoutInflater inflater;
		private Context context;
		private ArrayList<String> categories;

		public CategoryAdapter(Context context, ArrayList<String> categories) {
			this.context = context;
			this.categories = categories;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// Views are recycled, but each bind sets a new click listener, so a reused cell opens
			// the category that is now at its position.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.filter_category_list_item, null);
			TextView cate_name = (TextView) convertView.findViewById(R.id.category_name);
			cate_name.setText(categories.get(position));
			cate_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, FilterListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("Category", categories.get(position));
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Adapter for the home list. Its categories list holds one entry per row, ad rows included,
	 * and must stay the same length and order as the activity's adFlags, which getView reads by
	 * the same position.
	 */
	public class HomeAdapter extends BaseAdapter {

		LayoutInflater inflater;
		private Context context;
		/**
		 * colors and bgResIds pair by index: one random index picks both a title color and the
		 * matching bottom image.
		 */
		String[] colors = {
				"#3bc1eb",
				"#e74445",
				"#ffba00"
		};
		int[] bgResIds = {
				R.drawable.card_bg_collection_title_bule_1,
				R.drawable.card_bg_collection_title_bule_2,
				R.drawable.card_bg_collection_title_bule_3
		};
		private ArrayList<String> categories = new ArrayList<>();

		public HomeAdapter(Context context) {
			this.context = context;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// adFlags must have an entry for every row, or this get throws.
			Log.w("msg    all ", "ck " + adFlags.get(position));

			// Rows are always inflated fresh; recycled views are not reused.
			if (adFlags.get(position).matches("true") && isNetworkAvailable()) {
				Log.w("msg to load ad ", " " + adFlags.get(position) + " " + position + "--" + adPositions.indexOf("" + position));

				convertView = inflater.inflate(R.layout.ad_layout, null);
				LinearLayout adContainer = (LinearLayout) convertView.findViewById(R.id.native_ad_container);
				final LayoutInflater adInflater = LayoutInflater.from(context);

				LinearLayout adLayout = (LinearLayout) adInflater.inflate(
						R.layout.dailog_ad_unit,
						adContainer,
						false);
				adContainer.addView(adLayout);
				// The slot is null if loadNativeAd threw, and the row then shows the empty ad
				// layout. Until loading finishes, isAdLoaded is false; onAdLoaded then refreshes
				// the list so this row is rebuilt with the ad.
				if (nativeAds[position] != null) {
					if (nativeAds[position].isAdLoaded()) {
						nativeAds[position].getAdIcon();
						bindNativeAd(nativeAds[position], adLayout, context);
						// The layout is inflated afresh on every bind, so each gets its own AdChoices view.
						adLayout.addView(new AdChoicesView(context, nativeAds[position], true), 0);
					}
					nativeAds[position].registerViewForInteraction(adLayout);
				}
			} else {
				convertView = inflater.inflate(R.layout.category_list_item, null);
				LinearLayout titleBg = (LinearLayout) convertView.findViewById(R.id.mMainTitleBg);
				// nextInt(3) yields 0, 1 or 2, which is always a valid index into both colors and
				// bgResIds.
				int maxRandom = colors.length - 1;
				// Random
				Random random = new Random();
				int randomNumber = random.nextInt(maxRandom + 1);
				titleBg.setBackgroundColor(Color.parseColor(colors[randomNumber]));
				TextView category_name = (TextView) convertView.findViewById(R.id.category_name);
				// categoryGrid is overwritten on each bind and ends up holding the last bound
				// row's grid.
				categoryGrid = (HorizontalGridView) convertView.findViewById(R.id.category_list);
				RelativeLayout morebtn = (RelativeLayout) convertView.findViewById(R.id.morebtn);
				ImageView bottomImg = (ImageView) convertView.findViewById(R.id.bottomImg);
				bottomImg.setImageResource(bgResIds[randomNumber]);

				category_name.setText(categories.get(position));
				// A fresh adapter per bind is published through the gridAdapter field, which
				// parseAppList fills.
				gridAdapter = new AppListAdapter(MainActivity.this);
				categoryGrid.setAdapter(gridAdapter);
				morebtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent(MainActivity.this, MoreListActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("Category", categories.get(position));
						startActivity(intent);
					}
				});
				// getView runs on the main thread, where runOnUiThread executes at once.
				// parseAppList therefore fills this row's adapter before another bind can replace
				// gridAdapter.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						parseAppList(categories.get(position), resultArray);
					}
				});
			}
			return convertView;
		}

		/**
		 * Populates a {@link LinearLayout} with the data from a {@link NativeAd}.
		 *
		 * @param nativeAd    the object containing the ad's assets
		 * @param adLayout    the {@link LinearLayout} with a layout for a native ad.
		 * @param mainContext a context used to read the screen size
		 */
		protected void bindNativeAd(NativeAd nativeAd, LinearLayout adLayout, Context mainContext) {
			// The ImageView that will hold the native ad's icon.
			ImageView nativeAdIcon = (ImageView) adLayout.findViewById(R.id.nativeAdIcon1);
			// The TextView used to display the body text of the ad.
			TextView nativeAdBody = (TextView) adLayout.findViewById(R.id.nativeAdBody1);
			// The TextView used to display the headline of the ad.
			TextView nativeAdTitle = (TextView) adLayout.findViewById(R.id.nativeAdTitle1);
			// The MediaView that will display a video or an image if the ad doesn't contain a video.
			MediaView nativeAdMedia = (MediaView) adLayout.findViewById(R.id.nativeAdMedia1);
			// The button users click to initiate the defined action.
			Button nativeAdCallToAction = (Button) adLayout.findViewById(R.id.nativeAdCallToAction1);

			nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
			nativeAdCallToAction.setVisibility(View.VISIBLE);
			nativeAdTitle.setText(nativeAd.getAdTitle());
			nativeAdBody.setText(nativeAd.getAdBody());

			// Downloading and setting the ad icon.
			NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

			// Size of the cover image.
			NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
			// With a cover width of 0, the double division gives infinity, the int cast turns that
			// into Integer.MAX_VALUE, and min then picks maxHeight.
			int aspectRatioWidth = adCoverImage.getWidth();
			int aspectRatioHeight = adCoverImage.getHeight();

			WindowManager wm = (WindowManager) mainContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			// The media view uses at most a third of the screen height.
			int calculatedHeight = (int) (((double) width / aspectRatioWidth) * aspectRatioHeight);
			int maxHeight = height / 3;
			nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(
					width, Math.min(calculatedHeight, maxHeight)
			));

			// Setting the media view. This contains either a video or an image.
			nativeAdMedia.setNativeAd(nativeAd);

			// Register the ad layout for clicks.
			nativeAd.registerViewForInteraction(adLayout);
		}

		/**
		 * Every addition notifies the list at once, so each new row can be bound immediately.
		 */
		public void addCategory(String category) {
			this.categories.add(category);
			notifyDataSetChanged();
		}

	}

	/**
	 * Binds search results from six lists indexed by row. getCount uses images, so all six must be
	 * the same length; searchApps keeps them so by adding exactly one entry to each per record.
	 */
	public class SearchAdapter extends BaseAdapter {

		LayoutInflater inflater;
		private Context context;
		private ArrayList<String> images;
		private ArrayList<String> titles;
		private ArrayList<String> sizes;
		private ArrayList<String> rates;
		private ArrayList<String> packageNames;
		private ArrayList<String> appCategories;

		public SearchAdapter(Context context, ArrayList<String> images, ArrayList<String> titles, ArrayList<String> sizes, ArrayList<String> rates, ArrayList<String> packageNames, ArrayList<String> appCategories) {
			this.context = context;
			this.images = images;
			this.titles = titles;
			this.sizes = sizes;
			this.rates = rates;
			this.packageNames = packageNames;
			this.appCategories = appCategories;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.search_list_item, null);
			ImageView imgView = (ImageView) convertView.findViewById(R.id.img);
			ImageView img1 = (ImageView) convertView.findViewById(R.id.img0);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView size = (TextView) convertView.findViewById(R.id.size);
			TextView rate = (TextView) convertView.findViewById(R.id.rate);
			Button download = (Button) convertView.findViewById(R.id.download);

			// Glide loads the icon from its URL, caches it on disk, and shows the broken-package
			// drawable if loading fails.
			Glide.with(context).load(images.get(position))
					.diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.icon_package_broken).centerCrop().into(imgView);
			title.setText(titles.get(position));
			size.setText(sizes.get(position));
			rate.setText(rates.get(position));

			// Values other than new, hot, free or best leave img1 as the layout set it, or as a
			// recycled row left it.
			if (appCategories.get(position).equalsIgnoreCase("new")) {
				img1.setImageResource(R.drawable.ic_hot_word_new);
			} else if (appCategories.get(position).equalsIgnoreCase("hot")) {
				img1.setImageResource(R.drawable.ic_hot_word_hot);
			} else if (appCategories.get(position).equalsIgnoreCase("free")) {
				img1.setImageResource(R.drawable.ic_hot_word_free);
			} else if (appCategories.get(position).equalsIgnoreCase("best")) {
				img1.setImageResource(R.drawable.icon_best);
			}
			// The spinner started by searchApps stops when the first result row is bound.
			progressAnimation.stop();
			progressBar.setVisibility(View.GONE);
			download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If the package is installed, its launcher intent is started. A package with
					// no launch intent is routed to the empty catch, so the click does nothing.
					// Otherwise a market URI opens its store page.
					if (isPackageInstalled(packageNames.get(position))) {
						PackageManager manager = getPackageManager();
						try {
							Intent i = manager.getLaunchIntentForPackage(packageNames.get(position));
							if (i == null) {
								throw new PackageManager.NameNotFoundException();
							}
							i.addCategory(Intent.CATEGORY_LAUNCHER);
							startActivity(i);

						} catch (PackageManager.NameNotFoundException e) {

						}
					} else {
						String url = "market://details?id=" + packageNames.get(position);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						context.startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Computes an MD5 digest of each signing certificate and Base64-encodes it with flags 0, which
	 * end the text with a newline that trim removes. A 16-byte digest gives 24 characters. With
	 * several signatures, only the last one's digest is kept. Any failure, including an empty
	 * signatures array that leaves signString1 null, is caught and returns an empty string.
	 */
	private String computeAppSignature() {
		String signString = "";
		String signString1 = null;
		Signature sigs[] = null;
		try {
			PackageInfo pis = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			sigs = pis.signatures;
			for (Signature sig : sigs) {
				MessageDigest messagedigest = MessageDigest.getInstance("MD5");
				messagedigest.update(sig.toByteArray());
				signString1 = new String(Base64.encode(messagedigest.digest(), 0));
			}
			signString = signString1.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signString;
	}

	/**
	 * Passes the string, with appSignature as the key, to AesDecryptor.decrypt. Any exception is
	 * printed and gives an empty string.
	 */
	public static String decryptString(String strToDecrypt) {
		String decryptString = "";
		try {
			decryptString = AesDecryptor.decrypt(appSignature, strToDecrypt);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptString;
	}

	/**
	 * Shows an indefinite snackbar with an Ok button; its message depends on the VolleyError
	 * subtype.
	 */
	public void showErrorSnackbar(VolleyError error) {
		snackbar = Snackbar.make(findViewById(R.id.root_view), "", Snackbar.LENGTH_INDEFINITE);
		snackbar.setAction("Ok", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				snackbar.dismiss();
			}
		});
		snackbar.setActionTextColor(Color.WHITE);
		Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
		TextView textViewTop = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
		// The default text is hidden, and the custom layout with an icon and snackbarText is
		// inserted at index 0 in its place.
		textViewTop.setVisibility(View.INVISIBLE);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View snackView = mInflater.inflate(R.layout.my_snackbar, null);
		ImageView imageView = (ImageView) snackView.findViewById(R.id.image);
		imageView.setImageResource(R.drawable.info);
		snackbarText = (TextView) snackView.findViewById(R.id.text);
		snackbarText.setTextColor(Color.WHITE);

		snackbarLayout.addView(snackView, 0);
		// In Volley, NoConnectionError is a subclass of NetworkError, so it is tested first to get
		// the Internet message. Error types not listed build the snackbar but never show it.
		if (error instanceof TimeoutError || error instanceof NoConnectionError) {
			snackbarText.setText("Oops!! Internet problem...");
			snackbar.show();
		} else if (error instanceof AuthFailureError) {
			snackbarText.setText("Oops!! Authentication problem...");
			snackbar.show();
		} else if (error instanceof ServerError) {
			snackbarText.setText("Oops!! Server Problem...");
			snackbar.show();
		} else if (error instanceof NetworkError) {
			snackbarText.setText("Oops!! Netrwork is very poor...");
			snackbar.show();
		} else if (error instanceof ParseError) {
			snackbarText.setText("Oops!! Parser Problem...");
			snackbar.show();
		}
	}

	@Override public void onBackPressed() {
		// Back first closes, in order, the search results, then the no-results view (each back to
		// the home list), then the search view. The activity finishes only on the second press
		// that reaches the last branch.
		if (searchList.getVisibility() == View.VISIBLE) {
			searchList.setVisibility(View.GONE);
			mainList.setVisibility(View.VISIBLE);
			swipeRefresh.setVisibility(View.VISIBLE);
		} else if (findViewById(R.id.noAppsFound).getVisibility() == View.VISIBLE) {
			findViewById(R.id.noAppsFound).setVisibility(View.GONE);
			mainList.setVisibility(View.VISIBLE);
			swipeRefresh.setVisibility(View.VISIBLE);
		} else if (searchView.getVisibility() == View.VISIBLE) {
			searchView.setVisibility(View.GONE);
		} else {
			// backPressCount is never reset, so any later press that reaches this branch exits;
			// the toast still shows on that press.
			if(backPressCount==1){
				super.onBackPressed();
			}
			Toast.makeText(MainActivity.this,"Press again to exit...",Toast.LENGTH_SHORT).show();
			backPressCount++;

		}

	}
}
