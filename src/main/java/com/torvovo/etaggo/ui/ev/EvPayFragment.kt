/*
 * Shows the payment confirmation screen for an EV charging session: the car plate and charging
 * station come in through the fragment arguments, and the payment row shows either the car's
 * e-parking payment or the member's first credit card. carData.eParkingApplyStatus picks the path:
 * for "2" the plate token and e-parking account are queried, otherwise the credit card list is
 * fetched, and both replies reach getResponse, which updates carData or MyCreditManager and then
 * calls vUpdateUI. Screens opened with startActivityForResult report back through
 * onActivityResult, which refreshes data or opens the next screen. The next button ends in
 * vCheckEtag, which either opens EvMainFragment with the same arguments or first offers the
 * auto-debit application dialog.
 */
package com.torvovo.etaggo.ui.ev

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvovo.etaggo.AppDefine
import com.torvovo.etaggo.R
import com.torvovo.etaggo.ui.base.FragmentActivityBase
import com.torvovo.etaggo.ui.base.FragmentBase
import com.torvovo.etaggo.ui.common.GreenAlertDialog
import com.torvovo.etaggo.ui.common.InfoAlertDialog
import com.torvovo.etaggo.ui.data.CarData
import com.torvovo.etaggo.ui.data.CreditCardData
import com.torvovo.etaggo.ui.manager.CarInfoManager
import com.torvovo.etaggo.ui.manager.LoginManager
import com.torvovo.etaggo.ui.manager.MyCreditManager
import com.torvovo.etaggo.ui.parking.EParkingApplyPromoteFragment
import com.torvovo.etaggo.ui.parking.debit.DebitCarsFragment
import com.torvovo.etaggo.util.LogUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * Views are bound in vInit before anything reads them. carData and evStationData stay null unless
 * the arguments carry them, so the handlers below that use carData!! need the "CarData" argument
 * to have been present.
 */
class EvPayFragment : FragmentBase(), View.OnClickListener {

    private lateinit var mTitleCarTv : TextView
    private lateinit var mNumberTv: TextView
    private lateinit var mStationNameTv: TextView
    private lateinit var mPowerTv: TextView
    private lateinit var mPriceTv: TextView
    private lateinit var mPlugChangeTv: TextView
    private lateinit var mBankIv: ImageView
    private lateinit var mBankNameTv: TextView
    private lateinit var mBankStatusTv: TextView
    private lateinit var mBankNumberTv: TextView
    private lateinit var mBankArrowll: LinearLayout
    private lateinit var mBankEditIv: ImageView
    private lateinit var mBankArrowIv: ImageView
    private lateinit var mEpkBankNumberTv: TextView
    private lateinit var mNextBtn: Button

    /**
     * Car from the "CarData" argument. getResponse later writes the token, EPKPayment, EPK group
     * and service, and autoDebitStatus into this same object, so what vUpdateUI and vCheckEtag
     * read depends on which replies have already arrived.
     */
    private var carData: CarData? = null

    /**
     * Station read from the "EvStationsData" argument key; only vUpdateEvUI reads it.
     */
    private var evStationData: EvStationData? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_ev_pay, container, false)
        // 畫面初始化
        vInit(v)

        // vInit has to run before this block because the car title text and vUpdateEvUI write into
        // the lateinit views it assigns.
        val arguments = arguments
        if (arguments != null) {
            // A missing key yields null and skips the car branch below; a value of another type
            // makes this cast throw.
            carData = arguments.getSerializable("CarData") as CarData?
            // API 33 이상에서 Parcelable 가져오는 방법
            evStationData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable("EvStationsData", EvStationData::class.java)
            } else {
                // On older releases the untyped getter is used, and the safe cast turns a value of
                // another type into null instead of throwing.
                arguments.getParcelable("EvStationsData") as? EvStationData
            }
            if (carData != null) {
                // 填入車牌號
                mTitleCarTv.text = carData!!.carNumber

                // e停車授權書簽署結果
                if (carData!!.eParkingApplyStatus == "2") {
                    val carNumber = carData!!.carNumber
                    // The token reply, handled in getResponse under API_ETC_GETTOKEN, goes on to
                    // queryEParkingAccount, and that status reply ends in vUpdateUI.
                    getCarToken(carNumber, carData!!.idNo)
                } else {
                    // 取得信用卡列表
                    var authToken = LoginManager.getInstance().authToken
                    // The credit card reply, handled in getResponse under
                    // API_ETAGGO_GET_MEMBERCREDITCARDLIST, stores the list in MyCreditManager and
                    // redraws the payment row; until then the next button keeps its layout state.
                    memberCreditCardList(authToken)
                }
            }

            if(evStationData != null){
                LogUtil.debug("AA Station Name:" + evStationData!!.name)
                // Station fields are filled apart from the car branch, so they appear even when
                // CarData is absent.
                vUpdateEvUI()
            }
        }

        // 畫面調整
        updateActionBar()

        return v
    }

    /**
     * 畫面初始化
     */
    private fun vInit(v: View?) {
        // 預設取消按鈕
        v!!.findViewById<View>(R.id.ev_pay_btn_back)!!.setOnClickListener(this)
        // 叉叉按鈕
        v.findViewById<View>(R.id.ev_pay_btn_close)!!.setOnClickListener(this)
        // 信用卡選取
        v.findViewById<View>(R.id.ev_pay_debitauto_bank_ll)!!.setOnClickListener(this)

        mTitleCarTv = v.findViewById<TextView>(R.id.ev_pay_title_car)
        mNumberTv = v.findViewById<TextView>(R.id.ev_pay_number)
        mStationNameTv = v.findViewById<TextView>(R.id.ev_pay_station_name)

        mPowerTv = v.findViewById<TextView>(R.id.ev_pay_power)
        mPriceTv = v.findViewById<TextView>(R.id.ev_pay_price)
        mPlugChangeTv = v.findViewById<TextView>(R.id.ev_pay_plugchange)
        mBankIv = v.findViewById<ImageView>(R.id.ev_pay_bank_iv)
        mBankNameTv = v.findViewById<TextView>(R.id.ev_pay_bank_name_tv)
        mBankStatusTv = v.findViewById<TextView>(R.id.ev_pay_bank_name_status_tv)
        mBankNumberTv = v.findViewById<TextView>(R.id.ev_pay_bank_number_tv)
        mBankArrowll = v.findViewById<LinearLayout>(R.id.ev_pay_bank_arrow_ll)
        mBankEditIv = v.findViewById<ImageView>(R.id.ev_pay_bank_edit_iv)
        mBankArrowIv = v.findViewById<ImageView>(R.id.ev_pay_bank_arrow_iv)
        mEpkBankNumberTv = v.findViewById<TextView>(R.id.ev_pay_epk_bank_number_tv)

        mNextBtn = v.findViewById<Button>(R.id.ev_pay_next)
        mNextBtn.setOnClickListener(this)
    }

    /**
     * 更新付款方式畫面
     */
    private fun vUpdateUI() {
        // The next button starts disabled, and only two cases enable it: the e-parking branch, or
        // a first card that is neither overdue status "3" nor from the excluded bank. An empty
        // card list leaves it off.
        mNextBtn.isEnabled = false
        // e停車授權書簽署結果
        // 有開通就顯示
        if (carData!!.eParkingApplyStatus == "2") {
            // The e-parking payment is fixed, so the chooser arrow row is hidden and the number
            // line is shown.
            mBankArrowll.visibility = View.GONE
            mBankNumberTv.visibility = View.VISIBLE

            mBankIv.setImageResource(R.drawable.ic_epk_service)
            mBankNameTv.setText(R.string.ev_pay_epk_pay)

            val epkPayment = carData!!.EPKPayment
            // When EPKPayment is null, the number text keeps whatever it held before.
            if (epkPayment != null) {
                // 有斜線時只顯示第一段
                if (epkPayment.contains("/")) {
                    val parts = epkPayment.split("/")
                    // Trailing empty pieces are dropped and the first piece is shown. "1234/5678"
                    // splits to ["1234","5678"] and shows "1234". "abc/" gives ["abc",""], keeps
                    // ["abc"] and shows "abc". "/abc" shows an empty string. "/" gives ["",""], so
                    // indexOfLast is -1, nothing is kept and the text stays unchanged.
                    val cleanedParts = parts.take(parts.indexOfLast { it.isNotEmpty() } + 1)
                    if (cleanedParts.isNotEmpty()) {
                        mBankNumberTv.text = cleanedParts[0]
                    }
                } else {
                    mBankNumberTv.text = carData!!.EPKPayment
                }
            }
            mNextBtn.isEnabled = true
        } else {
            // 沒有信用卡時顯示尚未建立信用卡訊息
            if (MyCreditManager.getInstance().myCreditList.isEmpty()) {
                // With no card saved, the row invites adding one: the arrow is shown instead of
                // the edit icon, and the status text is cleared and hidden.
                mBankIv.setImageResource(R.drawable.icon_credit_card)
                mBankNameTv.setText(R.string.ev_pay_credit_add)

                mBankNumberTv.text = ""
                mBankStatusTv.text = ""
                mBankStatusTv.visibility = View.GONE

                mBankArrowll.visibility = View.VISIBLE
                mBankEditIv.visibility = View.GONE
                mBankArrowIv.visibility = View.VISIBLE
            } else {
                // 取ArrayList裡面的第一個信用卡資訊
                val creditCardData: CreditCardData =
                    MyCreditManager.getInstance().myCreditList.get(0)
                // Only the first entry of MyCreditManager's list is displayed and checked; any
                // other cards are not considered on this screen.
                val overdueStatus = creditCardData.getOverdueStatus()
                val bankName: String? = creditCardData.getBankName()


                mBankArrowll.visibility = View.VISIBLE
                mBankEditIv.visibility = View.VISIBLE
                mBankArrowIv.visibility = View.GONE

                mBankIv.setImageResource(creditCardData.getCreditIcon())
                mBankNameTv.text = bankName

                // Masked number; for example, last four "4321" shows "*4321".
                mBankNumberTv.text = "*" + creditCardData.getCardLastFour()
                // 如果該信用卡失效的話會顯示訊息
                if (overdueStatus == "3") {
                    // Overdue status "3" is checked before the bank name; the status line is shown
                    // and the button stays disabled.
                    mBankStatusTv.setText(R.string.ev_pay_credit_card_expired)
                    mBankStatusTv.visibility = View.VISIBLE
                } else if (bankName!!.contains("中華郵政")) {
                    // A bank name containing the fixed text checked here shows the not-supported
                    // message and also keeps the button disabled. bankName has to be non-null at
                    // this point whenever the overdue status is not "3", or the !! throws.
                    mBankStatusTv.setText(R.string.ev_pay_credit_card_not_support)
                    mBankStatusTv.visibility = View.VISIBLE
                } else {
                    // This is the only card case that enables the next button.
                    mBankStatusTv.text = ""
                    mNextBtn.isEnabled = true
                }
            }
        }
    }

    /**
     * Does nothing while evStationData is null.
     */
    fun vUpdateEvUI() {
        evStationData?.let {
            mNumberTv.text = it.evseId
            mStationNameTv.text = it.name

            // The power is printed with %s, so 7.4 becomes "7.4 kW".
            mPowerTv.text = "%s kW".format(it.power)
            mPriceTv.text = it.unitPrice

            // The plug-and-charge label is shown only when the station supports it and is removed
            // from layout otherwise.
            mPlugChangeTv.visibility = if (it.isSupportPlugAndCharge) View.VISIBLE else View.GONE
        }
    }

    /**
     * The intent is prepared on every click, but only the payment row branch starts it.
     */
    override fun onClick(v: View) {
        val intent = Intent()
        intent.setClass(mContext!!, FragmentActivityBase::class.java)

        when (v.id) {
            R.id.ev_pay_btn_back -> {
                goBack()
            }

            R.id.ev_pay_btn_close -> {
                goClose()
            }

            R.id.ev_pay_debitauto_bank_ll -> {
                // The payment row reacts only when the car is not on e-parking status "2"; the
                // e-parking payment cannot be changed from here.
                if (carData!!.eParkingApplyStatus != "2") {
                    // The fragment's own argument bundle is modified in place. isEdit, apply,
                    // fragmentName, enterPoint and the other keys therefore stay in it and travel
                    // on when vCheckEtag later passes getArguments() to EvMainFragment. If the
                    // fragment has no arguments, the !! throws.
                    val args = this.arguments!!

                    // 判斷是否有信用卡
                    if (MyCreditManager.getInstance().myCreditList.isEmpty()) {
                        // 沒有信用卡 新增
                        args.putBoolean("isEdit", false)
                    } else {
                        // 修改
                        args.putBoolean("isEdit", true)
                    }
                    args.putString("apply", "EV")
                    args.putBoolean("isShowEPK", false)
                    args.putBoolean("isEnterEVorETC", true)


                    args.putString("fragmentName", EParkingApplyPromoteFragment::class.java.name)
                    args.putInt("enterPoint", 3)

                    intent.putExtras(args)
                    // Request code 3; the result comes back to onActivityResult, which branches
                    // only on the result code.
                    startActivityForResult(intent, 3)
                }
            }

            R.id.ev_pay_next-> {
                vCheckEtag()
            }
        }
    }

    /**
     * Decides where the next button leads. E-parking cars with autoDebitStatus "1" go straight to
     * EvMainFragment. Otherwise, a car with idType "E", an empty shareAccTypeId, accStatusId "R"
     * and isHaveNoDebit false gets the auto-debit prompt. Every other car also goes to
     * EvMainFragment with the current arguments.
     */
    fun vCheckEtag(){
        // 判斷etag 狀態 直行開啟授權
        if ("2" == carData!!.eParkingApplyStatus) {
            // toString turns a null status into "null", which never equals "1", so such a car
            // falls through to the checks below.
            val autoDebitStatus = carData!!.autoDebitStatus.toString()
            if("1" ==autoDebitStatus){
                val act = activity as? FragmentActivityBase
                val fragmentName: String = EvMainFragment::class.java.getName()
                val args = getArguments()
                act?.showFragment(fragmentName, args)
                return
            }
        }

        if ("E" == carData!!.idType) {
            // 綁定關係
            if ("" == carData!!.shareAccTypeId) {
                if ("R" == carData!!.accStatusId) {
                    if (!carData!!.isHaveNoDebit) {
                        // 開通
                        vApplyAutoAlert()
                        // Returning keeps this screen open; leaving it is left to the dialog's
                        // confirm path.
                        return
                    }
                }
            }
        }

        // If the host activity is not a FragmentActivityBase, showFragment is skipped silently.
        val act = activity as? FragmentActivityBase
        val fragmentName: String = EvMainFragment::class.java.getName()
        val args = getArguments()
        act?.showFragment(fragmentName, args)
    }

    /**
     * 關閉
     */
    private fun goBack() {
        val act = activity as? FragmentActivityBase
        act?.onBackPressed()
    }

    /**
     * 回首頁
     */
    private fun goClose() {
        // RESULT_CODE_CLOSE
        val act = activity as? FragmentActivityBase
        // backToHome receives EV_SCAN_CLOSE here, while session expiry below uses TOKEN_EXPIRE.
        act?.backToHome(FragmentActivityBase.EV_SCAN_CLOSE)
    }

    // For Activity Listener
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are dispatched by resultCode alone. requestCode is not checked, so screens
        // started with 3, 66 or 1041 get the same handling.
        val act = activity as? FragmentActivityBase
        // 回首頁
        if (resultCode == FragmentActivityBase.TOKEN_EXPIRE) {
            // After backToHome, the method still continues into the when below.
            act?.backToHome(FragmentActivityBase.TOKEN_EXPIRE)
        }

        val intent = Intent()
        intent.setClass(mContext!!, FragmentActivityBase::class.java)
        // A fresh Bundle is used here, unlike the payment row click, so each follow-up screen gets
        // only the keys set in its own branch.
        val args = Bundle()

        when (resultCode) {
            FragmentActivityBase.ADD_CREDITCARD_SUCCESS_BYSOURCE -> {
                args.putBoolean("isEnterEVorETC", true)

                args.putString("fragmentName", DebitCarsFragment::class.java.name)
                args.putInt("enterPoint", 1041)

                intent.putExtras(args)
                // A card added from this source leads straight into DebitCarsFragment, with
                // request code and enterPoint both 1041.
                startActivityForResult(intent, 1041)
            }

            FragmentActivityBase.ADD_CREDITCARD_SUCCESS -> {
                // Re-queries the card list; the reply redraws the payment row through getResponse.
                var authToken = LoginManager.getInstance().authToken
                // 取得信用卡列表
                memberCreditCardList(authToken)
            }

            FragmentActivityBase.PARKING_DEBIT_APPLY_SUCCESS -> {
                var authToken = LoginManager.getInstance().authToken
                // The reply, handled under API_ETAGGO_GET_MEMBER_BINDING_CAR, reloads the car list
                // and moves on to EvMainFragment.
                queryMemberCarList(authToken)
            }

            // Result code 1057 opens EParkingApplyPromoteFragment with the same 1041 codes as the
            // card branch above.
            1057 -> {
                args.putBoolean("isShowEPK", false)
                args.putBoolean("isEnterEVorETC", true)

                args.putString("fragmentName", EParkingApplyPromoteFragment::class.java.name)
                args.putInt("enterPoint", 1041)

                intent.putExtras(args)
                startActivityForResult(intent, 1041)
            }
        }
    }

    /**
     * Only HTTP 200 and 999 are acted on; other codes are ignored. Within 200, cmdCode selects the
     * API the reply belongs to. JSON errors in any branch are caught and only printed, which
     * leaves the screen as it was.
     */
    override fun getResponse(httpCode: Int, cmdCode: Int, jsonObject: JSONObject?) {
        // FragmentBase hands in no body on errors (998, 999, HTTP errors).
        val jsonObject = jsonObject ?: JSONObject()
        // Because a missing body becomes an empty object, the first getString in each branch
        // throws JSONException, and the catch ends that branch without any UI change.
        when (httpCode) {
            200 -> {
                when (cmdCode) {
                    AppDefine.API_PARKING_QUERY_EPARKING_STATUS -> {
                        try {
                            // Only HttpCode "00" updates carData; any other HttpCode still redraws
                            // using the existing carData.
                            if (jsonObject.getString("HttpCode") == "00") {
                                LogUtil.debug("receive " + jsonObject.getString("carNumber") + " Data")

                                // EPKPayment is overwritten only when returnCode is also "00".
                                // Group and service below use optJSONArray, so absent keys store
                                // null instead of throwing.
                                if (jsonObject.getString("returnCode") == "00") {
                                    carData!!.EPKPayment = jsonObject.getString("epkPayment")
                                }

                                carData!!.EPKgroup =  jsonObject.optJSONArray("group")
                                carData!!.setEPKservice(jsonObject.optJSONArray("service"))
                                carData!!.isQueryRating = true
                            }
                            vUpdateUI()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }

                    // 接收卡別結果
                    AppDefine.API_ETAGGO_GET_MEMBERCREDITCARDLIST -> {
                        try {
                            if (jsonObject.getString("code") == "0000") {
                                // A success reply without a "data" object throws here, and the
                                // stored list is not replaced.
                                val data = jsonObject.getJSONObject("data")
                                // 設定信用卡資訊
                                MyCreditManager.getInstance().setMyCreditList(data)
                                vUpdateUI()
                            } else {
                                // Codes other than "0000" show the server's Message text with a
                                // single confirm button.
                                InfoAlertDialog.newInstance(
                                    mContext!!,
                                    "",
                                    jsonObject.getString("Message"),
                                    null,
                                    getString(R.string.btn_confirm)
                                )
                                    .show()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }

                    // 接收查詢車牌資訊
                    AppDefine.API_ETC_GETTOKEN -> try {
                        if (jsonObject.getString("HttpCode") == "00") {
                            // The token is stored on carData before the next query, so later reads
                            // of carData see it.
                            carData!!.token = jsonObject.getString("Token")


                            var token = carData!!.token
                            val carNumber = carData!!.carNumber
                            queryEParkingAccount(token, carNumber, carData!!.idNo)
                        } else if (jsonObject.getString("HttpCode") == "97" || jsonObject.getString("HttpCode") == "98") {
                            // HttpCode "97" and "98" both show the fixed car-not-found message;
                            // other codes show the server's HttpMessage.
                            InfoAlertDialog.newInstance(
                                mContext!!,
                                -1,
                                R.string.etc_add_car_not_found,
                                null,
                                R.string.btn_confirm
                            )
                                .show()
                        } else {
                            InfoAlertDialog.newInstance(
                                mContext!!,
                                "",
                                jsonObject.getString("HttpMessage"),
                                null,
                                getString(R.string.btn_confirm)
                            )
                                .show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }

                    AppDefine.API_ETAGGO_GET_MEMBER_BINDING_CAR -> try {
                        if (jsonObject.getString("code") == "0000") {
                            val cars = jsonObject.getJSONObject("data").getJSONArray("cars")
                            val carInfoManager = CarInfoManager.getInstance()
                            // The new car list replaces CarInfoManager's, and setCarListGet(true)
                            // records that the list has been loaded.
                            carInfoManager.setCarList(cars)

                            LoginManager.getInstance().setCarListGet(true)

                            val act = activity as? FragmentActivityBase
                            val fragmentName: String = EvMainFragment::class.java.getName()
                            val args = getArguments()

                            // Only this local carData is marked "1", so a later vCheckEtag for
                            // this car goes straight to EvMainFragment.
                            carData!!.autoDebitStatus = "1"

                            act?.showFragment(fragmentName, args)
                        } else {
                            InfoAlertDialog.newInstance(
                                mContext!!,
                                "",
                                jsonObject.getString("Message"),
                                null,
                                getString(R.string.btn_confirm)
                            )
                                .show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            }

            999 -> {
                // 回首頁
                val act = activity as? FragmentActivityBase
                // 999 is handled like an expired session: the app returns home with TOKEN_EXPIRE,
                // the same code onActivityResult uses.
                act?.backToHome(FragmentActivityBase.TOKEN_EXPIRE)
            }
        }
    }

    /**
     * 申請自動扣繳alert
     */
    private fun vApplyAutoAlert() {
        val dialog = GreenAlertDialog.newInstance(
            mContext!!,
            -1,
            R.string.ev_pay_apply_auto_title,
            -1,
            getString(R.string.ev_pay_apply_auto_content),
            -1,
            R.string.ev_pay_apply_auto_confirm
        )
        // Any button dismisses the dialog; only the confirm id also starts the application flow.
        dialog.setOnClickListener { v ->
            if (v.id == R.id.dialog_cus_confirm) {
                vApplyAuto()
            }
            dialog.dismiss()
        }
        dialog.show()
        dialog.vOpenCloseBtn()
    }

    /**
     * Opens EParkingApplyPromoteFragment in a new FragmentActivityBase with a fresh bundle, so the
     * car and station arguments are not passed. enterPoint and request code are both 66, and the
     * result goes through onActivityResult.
     */
    private fun vApplyAuto() {
        val intent = Intent()
        intent.setClass(mContext!!, FragmentActivityBase::class.java)

        // 帶參
        val args = Bundle()
        args.putBoolean("isShowEPK", false)
        args.putBoolean("isEnterEVorETC", true)

        args.putString("fragmentName", EParkingApplyPromoteFragment::class.java.name)
        args.putInt("enterPoint", 66)

        intent.putExtras(args)
        startActivityForResult(intent, 66)
    }

    /**
     * 顯示錯誤訊息
     */
    private fun vShowErrorDialog(errorCode: String, carNumber: String) {
        // The title embeds the plate; for example, carNumber "ABC-123" gives "車號 ABC-123 無法開通".
        val title = String.format("車號 %s 無法開通", carNumber)
        val dialog = GreenAlertDialog.newInstance(
            mContext!!,
            R.drawable.icon_popup_alert,
            title, "",
            -1,
            R.string.eparking_apply_step1_cant_apply_confirm
        )
        dialog.setOnClickListener { view: View? -> dialog.dismiss() }
        // The error code goes on its own line in brackets; for example, "E01" becomes "\n[E01]".
        val s = "\n[$errorCode]"
        // More-text clicks are routed to this fragment's onClick, which acts only on the ids
        // listed there.
        dialog.setMoreClickListener(this)

        dialog.show()
        // 設定訊息
        dialog.vSetMoreTextBySpeech(
            getString(R.string.eparking_apply_step1_cant_apply_content) + " ",
            getString(R.string.eparking_apply_step1_cant_apply_content2), s
        )
    }

    /**
     * Hides the host's title and its back area, because this screen uses the back and close
     * buttons bound in vInit.
     */
    private fun updateActionBar() {
        val act = activity as? FragmentActivityBase
        act?.hideTitle()  // 隱藏標題
        // 隱藏標題區塊的back鈕
        act?.setBackContainerVisibility(false)
    }
}
