package com.torvovo.etaggo.ui.home;

import android.content.Intent;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import com.torvovo.etaggo.MainActivity;
import com.torvovo.etaggo.R;
import com.torvovo.etaggo.ui.base.FragmentActivityBase;
import com.torvovo.etaggo.ui.base.FragmentBase;
import com.torvovo.etaggo.ui.carcoin.CarCoinMainFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinNewHistoryFragment;
import com.torvovo.etaggo.ui.carcoin.CarCoinPromoteFragment;
import com.torvovo.etaggo.ui.carinfo.CarInfoFragment;
import com.torvovo.etaggo.ui.carmanagment.CarMgFragment;
import com.torvovo.etaggo.ui.common.BottomPlateRecyclerViewAdapter;
import com.torvovo.etaggo.ui.common.InfoAlertDialog;
import com.torvovo.etaggo.ui.data.CarData;
import com.torvovo.etaggo.ui.etc.EtcMainFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoHistoryFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoPromoteFragment;
import com.torvovo.etaggo.ui.happygo.HappyGoRedeemFragment;
import com.torvovo.etaggo.ui.insurance.CathayPromoteFragment;
import com.torvovo.etaggo.ui.insurance.FubonHistoryFragment;
import com.torvovo.etaggo.ui.login.AddCarFragment;
import com.torvovo.etaggo.ui.login.LoginFragment;
import com.torvovo.etaggo.ui.manager.CarCoinManager;
import com.torvovo.etaggo.ui.manager.CmsAdManager;
import com.torvovo.etaggo.ui.manager.LoginManager;
import com.torvovo.etaggo.ui.newCar.NewCarAdapter;
import com.torvovo.etaggo.ui.newCar.NewCarMainFragment;
import com.torvovo.etaggo.ui.notify.NotificationFragment;
import com.torvovo.etaggo.ui.notify.NotifyfSettingFragment;
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment;
import com.torvovo.etaggo.ui.parking.EParkingRoadApplyListFragment;
import com.torvovo.etaggo.ui.parking.EParkingStateFragment;
import com.torvovo.etaggo.ui.parking.roadpay.RoadPayApplyStep1Fragment;
import com.torvovo.etaggo.ui.payment.PaymentOpenUrlFragment;
import com.torvovo.etaggo.ui.payment.PaymentPayBackFragment;
import com.torvovo.etaggo.ui.payment.PaymentPromoteActivity;
import com.torvovo.etaggo.ui.repair.RepairMainFragment;
import com.torvovo.etaggo.util.LogUtil;
import java.util.List;

/**
 * This is the home tab fragment. Its onActivityResult routes the result of every screen it starts
 * to a follow-up screen, a tab switch or a refresh.
 */
public class HomeFragment extends FragmentBase implements
		View.OnClickListener, BottomPlateRecyclerViewAdapter.OnItemClickListener,
		LocationListener, NewCarAdapter.OnListItemClickListener {

    /**
     * This stays null until cars are loaded. Branches that read a car check the list first.
     */
    private List<CarData> carDataList = null;
    /**
     * This is the index of the selected card in carDataList. It can be past the end of the list,
     * so reads compare it with size() first.
     */
    private int currentCardPosition = 0;

    /**
     * This is set from isPasswordExpiry() when request 2040 returns 1001.
     */
    private boolean isShowPwDialog;

	/**
	 * Routes the result of a screen started from the home page to the next screen,
	 * or refreshes the home page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Both codes are logged before any routing, including the token expiry path.
		LogUtil.debug("AA requestCode:" + requestCode + "|resultCode:" + resultCode);

		// token expired
		if(resultCode == 999) {
			vUpdateUI();
			updateGreetingUI();

			InfoAlertDialog dialog = InfoAlertDialog.newInstance(requireContext(),
					-1,
					R.string.alert_token_expire,
					null,
					R.string.btn_confirm);

			dialog.show();

			return;
		}
		// 1111 with RESULT_OK carries speech recognizer results under
		// RecognizerIntent.EXTRA_RESULTS. The first entry becomes the map search text.
		if (requestCode == 1111 && resultCode == -1) {
			//get speech to text result
			List<String> resultList = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
			vGoMapSearch(resultList.get(0));
			return;

		}
		// Only results other than RESULT_OK (-1) are routed here, and results of request 2040
		// never are. RESULT_OK results and every 2040 result skip to the home refresh at the end.
		// A request code with no branch below, such as 1111 with a non-OK result, ends in the
		// final default and does nothing.
		if(resultCode != -1 && requestCode != 2040) {
			// This is null when the fragment is detached. Every use below checks it, and those
			// branches then do nothing.
			MainActivity mainActivity = (MainActivity)getActivity();
			// One template intent serves every branch, with the target fragment named in the
			// "fragmentName" extra. Most branches use the same number for "enterPoint" and for the
			// request code, so the next result comes back into the matching branch here. Screens
			// opened with 2040 only cause the refresh at the end.
			Intent next = new Intent();
			next.setClass(mContext, FragmentActivityBase.class);
			Bundle extras = new Bundle();

			// Requests 1 and 2 map many of the same codes. 1008, 1011, 1023, 1027 and 1040 exist
			// only for request 1, and 1009 and 33 only for request 2. Each follow-up reuses the
			// request code, so its result lands in the same table.
			if(requestCode == 1) {
				switch (resultCode) {
					case 1001:
					case 1022:
					case 1006:
					case 1013:
					case 1008:
					case 1007:
					case 1014:
					case 1021:
					case 1020:
					case 1027:
					case 1023:
					case 1040:
						extras.putString("fragmentName", EtcMainFragment.class.getName());
						extras.putInt("enterPoint", 1);
						next.putExtras(extras);
						startActivityForResult(next, 1);
						return;
					case 1003:
					case 1012:
						extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
						extras.putInt("enterPoint", 1);
						next.putExtras(extras);
						startActivityForResult(next, 1);
						return;
					case 1005:
					case 1004:
						extras.putString("fragmentName", LoginFragment.class.getName());
						extras.putInt("enterPoint", 1);
						next.putExtras(extras);
						startActivityForResult(next, 1);
						return;
					case 1011:
						extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
						extras.putBoolean("isShowDebit", false);
						extras.putInt("enterPoint", 1);
						next.putExtras(extras);
						startActivityForResult(next, 1);
						return;
					case 1015:
						if(mainActivity != null) {
							// The returned intent itself becomes the search intent, so its extras
							// reach tab 2 as the closing screen sent them.
							mainActivity.setSearchIntent(intent);
							mainActivity.showFragment(2);
						}
						return;
					default:
						return;
				}
			} else if(requestCode == 2) {
				switch (resultCode) {
					case 1001:
					case 1022:
					case 1006:
					case 1013:
					case 1007:
					case 1014:
					case 1021:
					case 1020:
						// For request 2 the ETC related codes open EParkingStateFragment rather
						// than EtcMainFragment.
						extras.putString("fragmentName", EParkingStateFragment.class.getName());
						extras.putInt("enterPoint", 2);
						next.putExtras(extras);
						startActivityForResult(next, 2);
						return;
					case 1003:
					case 1012:
						extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
						extras.putInt("enterPoint", 2);
						next.putExtras(extras);
						startActivityForResult(next, 2);
						return;
					case 1009:
						extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
						extras.putBoolean("isShowDebit", false);
						extras.putInt("enterPoint", 2);
						next.putExtras(extras);
						startActivityForResult(next, 2);
						return;
					case 1005:
					case 1004:
						extras.putString("fragmentName", LoginFragment.class.getName());
						extras.putInt("enterPoint", 2);
						next.putExtras(extras);
						startActivityForResult(next, 2);
						return;
					case 1015:
					case 33:
						if(mainActivity != null) {
							mainActivity.setSearchIntent(intent);
							mainActivity.showFragment(2);
						}
						return;
					default:
						return;
				}
			} else if(requestCode == 11) {
				// returned from a notification
				switch (resultCode) {
					// 0 is also RESULT_CANCELED, which Android delivers when the started activity
					// finishes without setting a result. Such a screen therefore leads back to the
					// notification list.
					case 0:
					case 1001:
						extras.putString("fragmentName", NotificationFragment.class.getName());
						extras.putInt("enterPoint", 11);
						next.putExtras(extras);
						startActivityForResult(next, 11);
						return;
					case 1:
						reload();
						return;
					case 3:
						// The URL goes to whatever app handles ACTION_VIEW. With no intent or no
						// "URL" extra, nothing happens.
						if(intent != null) {
							String url = intent.getStringExtra("URL");
							if(url != null) {
								Intent viewIntent = new Intent();
								viewIntent.setAction("android.intent.action.VIEW");
								viewIntent.setData(Uri.parse(url));
								startActivity(viewIntent);
							}
						}
						return;
					case 4:
						if(intent != null) {
							String url = intent.getStringExtra("URL");
							if(url != null) {
								extras.putString("url", url);
							}
							if(intent.getBooleanExtra("html", false)) {
								extras.putBoolean("html", true);
							}
						}
						extras.putString("fragmentName", WebViewFragment.class.getName());
						extras.putString("title", getString(R.string.notification_title));
						next.putExtras(extras);
						// This is started without a request code, so closing the web view does not
						// come back through this method. The HomeWebViewFragment cases of request
						// 2059 behave the same way.
						startActivity(next);
						return;
					case 6:
						if(LoginManager.getInstance().isHappyGoBind()) {
							extras.putString("fragmentName", HappyGoHistoryFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
						}
						return;
					case 8:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								extras.putString("CarNumber", carNumber);
							}
						}
						extras.putString("fragmentName", EtcMainFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 9:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								extras.putString("CarNumber", carNumber);
							}
						}
						extras.putString("fragmentName", EParkingStateFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 15:
						extras.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 16:
						extras.putString("fragmentName", RoadPayApplyStep1Fragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 17:
						if(mainActivity != null) {
							mainActivity.showFragment(1);
						}
						return;
					case 18:
						// A nonzero status shows the matching alert instead of the redeem screen.
						if(iCheckHgStatus() != 0) {
							vShowHGAlert(iCheckHgStatus());
							return;
						}
						// The index must fall inside the list before its car fields are read.
						// Otherwise nothing opens.
						if(carDataList != null && !carDataList.isEmpty()
								&& currentCardPosition < carDataList.size()) {
							extras.putString("fragmentName", HappyGoRedeemFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							extras.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
							extras.putString("idNo", carDataList.get(currentCardPosition).idNo);
							extras.putInt("balance", carDataList.get(currentCardPosition).balance);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
						}
						return;
					case 19:
						if(mainActivity != null) {
							mainActivity.showFragment(2);
						}
						return;
					case 20:
						// Each of these tab 2 branches puts one "in..." flag on the unstarted
						// template intent. It hands the intent over with setSearchIntent before
						// calling showFragment(2). Nothing happens when the activity is null.
						if(mainActivity != null) {
							extras.putBoolean("inGas", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 21:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type21");
						}
						return;
					case 22:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type22");
						}
						return;
					case 24:
						extras.putString("fragmentName", RepairMainFragment.class.getName());
						extras.putInt("enterPoint", 2055);
						next.putExtras(extras);
						startActivityForResult(next, 2055);
						return;
					case 25:
						extras.putString("fragmentName", NotifyfSettingFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 26:
						// setClass replaces FragmentActivityBase as the host, while "fragmentName"
						// still goes along in the extras.
						next.setClass(mContext, PaymentPromoteActivity.class);
						extras.putString("fragmentName", PaymentPayBackFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 27:
						// The position goes along only when it indexes a loaded car. RSAFragment
						// opens either way.
						if(carDataList != null && !carDataList.isEmpty()
								&& currentCardPosition < carDataList.size()) {
							extras.putInt("currentPosition", currentCardPosition);
						}
						extras.putString("fragmentName", RSAFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 28:
						// The form fields go along only when a car is selected and its tooltip
						// should show. NewCarMainFragment opens either way.
						if(carDataList != null && !carDataList.isEmpty()
								&& currentCardPosition < carDataList.size()
								&& LoginManager.getInstance().bIsShowInfoTooltip(carDataList.get(currentCardPosition).carNumber)) {
							extras.putBoolean("bIsShowForm", true);
							extras.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
							extras.putString("idNo", carDataList.get(currentCardPosition).idNo);
						}
						extras.putString("fragmentName", NewCarMainFragment.class.getName());
						extras.putInt("enterPoint", 2058);
						next.putExtras(extras);
						startActivityForResult(next, 2058);
						return;
					case 29:
						// A missing intent or carNumber still opens CarMgFragment, just without
						// the car fields.
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								int carIndex = vCheckPushCarNo(carNumber);
								// -1 means no car in the list matches, and then nothing opens. Any
								// other value is used as an index into carDataList.
								if(carIndex == -1) {
									return;
								}
								extras.putString("CarNumber", carDataList.get(carIndex).carNumber);
								extras.putString("CarIdno", carDataList.get(carIndex).idNo);
							}
						}
						extras.putString("fragmentName", CarMgFragment.class.getName());
						extras.putInt("enterPoint", 2053);
						next.putExtras(extras);
						startActivityForResult(next, 2053);
						return;
					case 30:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type30");
						}
						return;
					case 31:
						// Unlike case 29, nothing opens when the intent is null.
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								int carIndex = vCheckPushCarNoEpkStatus(carNumber);
								if(carIndex == -1) {
									return;
								}
								extras.putSerializable("CarData", carDataList.get(carIndex));
							}
							extras.putString("fragmentName", EParkingRoadApplyListFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
						}
						return;
					case 32:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type32");
						}
						return;
					case 33:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								extras.putString("CarNumber", carNumber);
							}
						}
						extras.putBoolean("showRecharge", true);
						extras.putString("fragmentName", EtcMainFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 34:
						if(CarCoinManager.getInstance().isAccountExists()) {
							extras.putString("fragmentName", CarCoinNewHistoryFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
						}
						return;
					case 35:
						extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 36:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							String providerCode = intent.getStringExtra("providerCode");
							// providerCode may be null. It is stored only alongside a carNumber.
							if(carNumber != null) {
								extras.putString("carNumber", carNumber);
								extras.putString("providerCode", providerCode);
							}
						}
						extras.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
						extras.putBoolean("isNewGoif", true);
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 37:
						if(mainActivity != null) {
							extras.putBoolean("inShareCar", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 38:
						if(mainActivity != null) {
							mainActivity.showFragment(3);
							mainActivity.setmPushType("Type38");
						}
						return;
					case 39:
						if(CarCoinManager.getInstance().isAccountExists()) {
							extras.putString("fragmentName", CarCoinMainFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
						}
						return;
					case 40:
						extras.putString("fragmentName", AddCarFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 41:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								extras.putString("carNumber", carNumber);
							}
						}
						extras.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
						extras.putBoolean("isArrears", true);
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 42:
						if(mainActivity != null) {
							extras.putBoolean("inTourist", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 43:
						if(intent != null) {
							String carNumber = intent.getStringExtra("carNumber");
							if(carNumber != null) {
								extras.putString("carNumber", carNumber);
							}
						}
						extras.putString("fragmentName", CarInfoFragment.class.getName());
						extras.putInt("enterPoint", 2053);
						next.putExtras(extras);
						startActivityForResult(next, 2053);
						return;
					case 45:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type45");
						}
						return;
					case 46:
						if(mainActivity != null) {
							mainActivity.showFragment(4);
							mainActivity.setmPushType("Type46");
						}
						return;
					case 47:
						if(mainActivity != null) {
							extras.putBoolean("inEv", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 48:
						if(mainActivity != null) {
							extras.putBoolean("inParkingRent", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 49:
						if(mainActivity != null) {
							extras.putBoolean("inCarWash", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 50:
						if(mainActivity != null) {
							extras.putBoolean("inCarValidate", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 51:
						extras.putString("fragmentName", VoiceFragment.class.getName());
						extras.putInt("enterPoint", 2060);
						next.putExtras(extras);
						startActivityForResult(next, 2060);
						return;
					case 52:
						if(mainActivity != null) {
							extras.putBoolean("inAccessStore", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 53:
						if(mainActivity != null) {
							mainActivity.showFragment(3);
						}
						return;
					// Any unlisted result code opens UpdateFragment, including the gaps 2, 5, 7,
					// 10 to 14, 23 and 44.
					default:
						extras.putString("fragmentName", UpdateFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
				}
			} else if(requestCode == 13) {
				if(resultCode == 1001 || resultCode == 1022) {
					reload();
					vCheckFubonID();
					return;
				}
				if(resultCode != 1) {
					if(resultCode == 1012) {
						extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
						extras.putInt("enterPoint", 13);
						next.putExtras(extras);
						startActivityForResult(next, 13);
						return;
					}
					if(resultCode == 1017) {
						extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
						extras.putBoolean("isShowDebit", false);
						extras.putInt("enterPoint", 13);
						next.putExtras(extras);
						startActivityForResult(next, 13);
						return;
					}
					reload();
					return;
				}
				// Result 1 refreshes only when the returned intent sets "EtcAddUpdate". A missing
				// intent or extra leaves the page as it is.
				if(intent != null && intent.getBooleanExtra("EtcAddUpdate", false)) {
					reload();
					vCheckFubonID();
				}
			} else if(requestCode == 15) {
				if(resultCode != 1) {
					reload();
					return;
				}
				// Here the extra triggers only the member detail and car list queries rather than
				// a full reload.
				if(intent != null && intent.getBooleanExtra("EtcAddUpdate", false)) {
					queryMemberDetail(LoginManager.getInstance().getAuthToken());
					queryMemberCarList(LoginManager.getInstance().getAuthToken());
				}
			} else if(requestCode == 17) {
				// Every result of request 17 refreshes the page first, and then may open a
				// follow-up.
				reload();
				if(resultCode == 1) {
					vCheckFubonID();
				} else if(resultCode == 6) {
					extras.putString("fragmentName", FubonHistoryFragment.class.getName());
					extras.putInt("enterPoint", 2040);
					next.putExtras(extras);
					startActivityForResult(next, 2040);
				} else if(resultCode == 1015) {
					if(mainActivity != null) {
						mainActivity.showFragment(2);
					}
				} else if(resultCode == 3) {
					checkBankeeAccount(LoginManager.getInstance().getAuthToken());
				} else if(resultCode == 4) {
					if(LoginManager.getInstance().isHappyGoBind()) {
						InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
								-1,
								R.string.home_banner_hg_warning,
								null,
								R.string.home_banner_hg_warning_close);
						dialog.show();
						return;
					}
					extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
					extras.putInt("enterPoint", 2040);
					next.putExtras(extras);
					startActivityForResult(next, 2040);
				} else if(resultCode == 8) {
					if(mainActivity != null) {
						mainActivity.showFragment(3);
					}
				} else if(resultCode == 9) {
					extras.putString("fragmentName", EtcMainFragment.class.getName());
					extras.putInt("enterPoint", 2040);
					next.putExtras(extras);
					startActivityForResult(next, 2040);
				}
			} else if(requestCode == 31) {
				if(resultCode == 1031 && intent != null && mainActivity != null) {
					mainActivity.setSearchIntent(intent);
					mainActivity.showFragment(2);
				}
			} else if(requestCode == 55) {
				if(resultCode == 1072 && intent != null) {
					// toPageIndex falls back to 0 when the returned intent lacks it.
					int toPageIndex = intent.getIntExtra("toPageIndex", 0);
					extras.putString("fragmentName", NewCarMainFragment.class.getName());
					extras.putInt("toPageIndex", toPageIndex);
					extras.putInt("enterPoint", 2058);
					next.putExtras(extras);
					startActivityForResult(next, 2058);
				}
			} else if(requestCode == 66) {
				if(resultCode == 1100 && carDataList != null && carDataList.size() > 0) {
					// The EV charging status is queried for the selected card's evId.
					vQueryEvChargingStatus(carDataList.get(currentCardPosition).evId);
				}
			} else if(requestCode == 2049) {
				if(mainActivity != null) {
					mainActivity.showFragment(4);
					// Tab 4 is shown first, then a coin screen opens over it. Which one opens
					// depends on whether a coin account exists.
					if(CarCoinManager.getInstance().isAccountExists()) {
						extras.putString("fragmentName", CarCoinNewHistoryFragment.class.getName());
					} else {
						extras.putString("fragmentName", CarCoinPromoteFragment.class.getName());
					}
					extras.putInt("enterPoint", 2049);
					next.putExtras(extras);
					startActivityForResult(next, 2049);
				}
			} else if(requestCode == 2051) {
				if(resultCode == 1001 || resultCode == 1022) {
					if(CarCoinManager.getInstance().isAccountExists()) {
						if(LoginManager.getInstance().bIsShowCoinPromote()) {
							extras.putBoolean("CoinEnter", true);
							extras.putString("fragmentName", CarCoinPromoteFragment.class.getName());
						} else {
							extras.putString("fragmentName", CarCoinMainFragment.class.getName());
						}
					} else {
						extras.putBoolean("CoinEnter", false);
						extras.putString("fragmentName", CarCoinPromoteFragment.class.getName());
					}
					extras.putInt("enterPoint", 2040);
					next.putExtras(extras);
					startActivityForResult(next, 2040);
				}
			} else if(requestCode == 2053) {
				if(resultCode == 1044) {
					vUpdateCarIcon();
				}
			} else if(requestCode == 2059) {
				// home service menu; screens that need a login open the login page by default
				extras.putString("fragmentName", LoginFragment.class.getName());
				// Cases 8, 14 and 15 rely on this default when the user is not logged in. Any case
				// that puts its own "fragmentName" replaces it.
				switch (resultCode) {
					// 0 is also RESULT_CANCELED, so a menu screen that closes without a result
					// switches to tab 2.
					case 0:
						if(mainActivity != null) {
							mainActivity.showFragment(2);
						}
						return;
					case 1:
						extras.putString("fragmentName", EParkingMenuFragment.class.getName());
						extras.putInt("enterPoint", 17);
						next.putExtras(extras);
						startActivityForResult(next, 17);
						return;
					case 2:
						if(mainActivity != null) {
							extras.putBoolean("inParkingRent", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 3:
						vOpenRendDialog(0);
						return;
					case 4:
						if(LoginManager.getInstance().isUserLogin()) {
							if(currentCardPosition >= carDataList.size()) {
								vShowErrorAlert();
								return;
							}
							if(!carDataList.get(currentCardPosition).isCarDetailSet) {
								vShowErrorAlert();
								return;
							}
							if(carDataList.get(currentCardPosition).bIsEtagCustomes()) {
								extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
								extras.putInt("enterPoint", 2040);
								next.putExtras(extras);
								startActivityForResult(next, 2040);
								return;
							}
							vShowNotEtagAlert();
							return;
						}
						extras.putString("fragmentName", LoginFragment.class.getName());
						// The login result comes back as request 2043, and that branch opens
						// EParkingApplyPromoteFragment whatever the result code.
						extras.putInt("enterPoint", 2043);
						next.putExtras(extras);
						startActivityForResult(next, 2043);
						return;
					case 5:
						if(mainActivity != null) {
							extras.putBoolean("inShareCar", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 6:
						if(carDataList != null && carDataList.size() > 0
								&& currentCardPosition < carDataList.size()) {
							extras.putInt("currentPosition", currentCardPosition);
						}
						extras.putString("fragmentName", RSAFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 7:
						extras.putString("fragmentName", HomeWebViewFragment.class.getName());
						extras.putString("url", CmsAdManager.getInstance().getURLByCode("homepage_services_Hertz"));
						extras.putBoolean("isClose", true);
						next.putExtras(extras);
						startActivity(next);
						return;
					case 8:
						if(LoginManager.getInstance().isUserLogin()) {
							if(iCheckHgStatus() != 0) {
								vShowHGAlert(iCheckHgStatus());
								return;
							}
							// Without a selected car inside the list, nothing opens.
							if(currentCardPosition >= carDataList.size()) {
								return;
							}
							extras.putString("fragmentName", HappyGoRedeemFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							extras.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
							extras.putString("idNo", carDataList.get(currentCardPosition).idNo);
							extras.putInt("balance", carDataList.get(currentCardPosition).balance);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
							return;
						}
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 9:
						extras.putString("fragmentName", HomeWebViewFragment.class.getName());
						extras.putString("url", CmsAdManager.getInstance().getURLByCode("homepage_services_sellcar"));
						extras.putBoolean("isBack", true);
						extras.putBoolean("isClose", true);
						next.putExtras(extras);
						startActivity(next);
						return;
					case 10:
					case 12:
						extras.putString("fragmentName", RepairMainFragment.class.getName());
						extras.putInt("enterPoint", 2055);
						next.putExtras(extras);
						startActivityForResult(next, 2055);
						return;
					case 11:
						extras.putString("fragmentName", HomeWebViewFragment.class.getName());
						extras.putString("url", CmsAdManager.getInstance().getURLByCode("homepage_services_designated_driver"));
						extras.putBoolean("isClose", true);
						next.putExtras(extras);
						startActivity(next);
						return;
					case 13:
						extras.putString("fragmentName", HomeWebViewFragment.class.getName());
						extras.putString("url", CmsAdManager.getInstance().getURLByCode("homepage_services_vip_benefits"));
						extras.putBoolean("isClose", true);
						next.putExtras(extras);
						startActivity(next);
						return;
					case 14:
						if(LoginManager.getInstance().isUserLogin()) {
							if(CarCoinManager.getInstance().isAccountExists()) {
								if(LoginManager.getInstance().bIsShowCoinPromote()) {
									extras.putBoolean("CoinEnter", true);
									extras.putString("fragmentName", CarCoinPromoteFragment.class.getName());
								} else {
									extras.putString("fragmentName", CarCoinMainFragment.class.getName());
								}
							} else {
								extras.putBoolean("CoinEnter", false);
								extras.putString("fragmentName", CarCoinPromoteFragment.class.getName());
							}
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
							return;
						}
						// Request 2051 brings the user back after login. On 1001 or 1022 that
						// branch repeats the coin screen choice made above, so change both
						// together.
						extras.putInt("enterPoint", 2051);
						next.putExtras(extras);
						startActivityForResult(next, 2051);
						return;
					case 15:
						if(LoginManager.getInstance().isUserLogin()) {
							extras.putString("fragmentName", FubonHistoryFragment.class.getName());
							extras.putInt("enterPoint", 2045);
						} else {
							// The login screen goes out with enterPoint 6 but request 2045. On
							// result 1001 the 2045 branch opens FubonHistoryFragment when the
							// returned intent carries enterPoint 6.
							extras.putInt("enterPoint", 6);
						}
						next.putExtras(extras);
						startActivityForResult(next, 2045);
						return;
					case 16:
						extras.putString("fragmentName", NewCarMainFragment.class.getName());
						// The tooltip form fields are added only for a logged-in user.
						// NewCarMainFragment opens either way.
						if(LoginManager.getInstance().isUserLogin()) {
							if(carDataList != null && carDataList.size() > 0
									&& LoginManager.getInstance().bIsShowInfoTooltip(carDataList.get(currentCardPosition).carNumber)) {
								extras.putBoolean("bIsShowForm", true);
								extras.putString("carNumber", carDataList.get(currentCardPosition).carNumber);
								extras.putString("idNo", carDataList.get(currentCardPosition).idNo);
							}
						}
						extras.putInt("enterPoint", 2058);
						next.putExtras(extras);
						startActivityForResult(next, 2058);
						return;
					case 17:
						extras.putString("fragmentName", HomeWebViewFragment.class.getName());
						extras.putString("url", CmsAdManager.getInstance().getURLByCode("homepage_services_jp_travel"));
						extras.putBoolean("isClose", true);
						next.putExtras(extras);
						startActivity(next);
						return;
					case 18:
						extras.putString("fragmentName", VoiceFragment.class.getName());
						extras.putInt("enterPoint", 2060);
						next.putExtras(extras);
						startActivityForResult(next, 2060);
						return;
					case 19:
						if(mainActivity != null) {
							extras.putBoolean("inEv", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 20:
						if(mainActivity != null) {
							extras.putBoolean("inGas", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 21:
						if(mainActivity != null) {
							extras.putBoolean("inCarWash", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 22:
						if(mainActivity != null) {
							extras.putBoolean("inCarValidate", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 23:
						if(mainActivity != null) {
							extras.putBoolean("inAccessStore", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					case 24:
						if(mainActivity != null) {
							extras.putBoolean("inTourist", true);
							next.putExtras(extras);
							mainActivity.setSearchIntent(next);
							mainActivity.showFragment(2);
						}
						return;
					default:
						return;
				}
			} else if(requestCode == 2060) {
				if(resultCode == 1086 && intent != null && mainActivity != null) {
					extras.putString("Voice_Txt", intent.getStringExtra("Voice_Txt"));
					next.putExtras(extras);
					mainActivity.setSearchIntent(next);
					mainActivity.showFragment(2);
				}
			} else {
				switch (requestCode) {
					case 2041:
						if(resultCode == 1004) {
							extras.putString("fragmentName", LoginFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
							return;
						}
						if(resultCode == 1003) {
							extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
							return;
						}
						if(resultCode == 1048) {
							extras.putString("fragmentName", AddCarFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
							return;
						}
						if(resultCode == 1001 || resultCode == 1022) {
							reload();
						}
						return;
					case 2042: {
						if(resultCode == 1004) {
							extras.putString("fragmentName", LoginFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
							return;
						}
						// The flag keeps reload() from running twice when the result was 1001 or
						// 1022 and isHappyGoBind() is true.
						boolean reloaded = false;
						if(resultCode == 1001 || resultCode == 1022) {
							reload();
							reloaded = true;
						}
						if(LoginManager.getInstance().isHappyGoBind()) {
							if(!reloaded) {
								reload();
							}
							return;
						}
						extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					}
					case 2043:
						// Any result of 2043 opens this screen, including a cancel. 2043 is the
						// login request sent by case 4 of request 2059.
						extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
						extras.putBoolean("isShowDebit", false);
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 2044:
						// Any result of 2044 checks the account, including a cancel.
						checkBankeeAccount(LoginManager.getInstance().getAuthToken());
						return;
					case 2045:
						if(resultCode == 3) {
							checkBankeeAccount(LoginManager.getInstance().getAuthToken());
							return;
						}
						if(resultCode == 4) {
							extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
							return;
						}
						if(resultCode == 5) {
							extras.putString("fragmentName", EParkingApplyPromoteFragment.class.getName());
							extras.putBoolean("isShowDebit", false);
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
							return;
						}
						// After a successful login the page refreshes before the chosen screen
						// opens.
						if(resultCode == 1001) {
							reload();
							if(intent == null) {
								return;
							}
							// open the screen the user chose before logging in
							int last = intent.getExtras().getInt("enterPoint");
							String fragmentName;
							if(last == 3) {
								fragmentName = CathayPromoteFragment.class.getName();
							} else if(last == 4) {
								if(!LoginManager.getInstance().isHappyGoBind()) {
									fragmentName = HappyGoPromoteFragment.class.getName();
								} else {
									InfoAlertDialog dialog = InfoAlertDialog.newInstance(mContext,
											-1,
											R.string.home_banner_hg_warning,
											null,
											R.string.home_banner_hg_warning_close);
									dialog.show();
									fragmentName = null;
								}
							} else if(last == 5) {
								fragmentName = EParkingApplyPromoteFragment.class.getName();
								extras.putBoolean("isShowDebit", false);
							} else if(last == 6) {
								fragmentName = FubonHistoryFragment.class.getName();
							} else {
								fragmentName = null;
							}
							// A null name means a warning was shown or the value is unknown, so no
							// screen opens.
							if(fragmentName == null) {
								return;
							}
							extras.putString("fragmentName", fragmentName);
							extras.putInt("enterPoint", 2045);
							next.putExtras(extras);
							startActivityForResult(next, 2045);
							return;
						}
						if(resultCode == 8) {
							if(mainActivity != null) {
								mainActivity.showFragment(3);
							}
							return;
						}
						if(resultCode == 9) {
							extras.putString("fragmentName", EtcMainFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
							return;
						}
						if(resultCode == 10) {
							extras.putString("fragmentName", EParkingStateFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
						}
						return;
					case 2046:
						extras.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 2047:
						if(resultCode == 1004) {
							extras.putString("fragmentName", LoginFragment.class.getName());
							extras.putInt("enterPoint", 2040);
							next.putExtras(extras);
							startActivityForResult(next, 2040);
							return;
						}
						// This runs for every result except 1004, so result 1028 still refreshes
						// the page before ending.
						reload();
						if(resultCode == 1028) {
							return;
						}
						if(LoginManager.getInstance().isHappyGoBind()) {
							extras.putString("fragmentName", PaymentOpenUrlFragment.class.getName());
						} else {
							extras.putString("fragmentName", HappyGoPromoteFragment.class.getName());
						}
						extras.putInt("enterPoint", 2047);
						next.putExtras(extras);
						startActivityForResult(next, 2047);
						return;
					case 2055:
						// Results 1064 and 1065 reopen the repair screen with request 2055 again.
						// The loop lasts until another code comes back.
						if(resultCode == 1064 || resultCode == 1065) {
							extras.putString("fragmentName", RepairMainFragment.class.getName());
							extras.putInt("enterPoint", 2055);
							next.putExtras(extras);
							startActivityForResult(next, 2055);
						}
						return;
					case 2056:
						extras.putString("fragmentName", NotifyfSettingFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					case 2057:
						// As in case 26 of request 11, PaymentPromoteActivity is the host here,
						// not FragmentActivityBase.
						next.setClass(mContext, PaymentPromoteActivity.class);
						extras.putString("fragmentName", PaymentPayBackFragment.class.getName());
						extras.putInt("enterPoint", 2040);
						next.putExtras(extras);
						startActivityForResult(next, 2040);
						return;
					default:
						return;
				}
			}
			return;
		}

		// This point is reached only with resultCode -1 or requestCode 2040. So 1001 here can only
		// come from a screen opened with request 2040, for example a login started from case 8 of
		// request 2059.
		if(resultCode == 1001) {
			getRecommendCarModel(LoginManager.getInstance().getAuthToken());
			isShowPwDialog = LoginManager.getInstance().isPasswordExpiry();
		}
		updateGreetingUI();
		vUpdateGreetUI();
		// This is the refresh path for RESULT_OK results and for all results of request 2040.
		reload();
	}
}
