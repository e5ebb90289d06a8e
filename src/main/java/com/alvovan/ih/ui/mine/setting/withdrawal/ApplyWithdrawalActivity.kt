/*
 * Lets the user request a withdrawal of an amount of money to one of the accounts shown on the
 * screen, which displays up to five of them. Each onResume queries the accounts, stores the result
 * in mData and picks a card layout method by list size; those methods stack card views and set
 * their text from accountInfoList. A custom keyboard edits the amount field, and a text watcher
 * parses it into selectMoney, checks it against totalMoney, and updates the balance line and the
 * submit button colour. Submitting posts the selected account's id and the amount and closes the
 * screen when the server returns the success code. The query callback and the click handlers write
 * the shared fields mData, dataSize, selectIndex and selectMoney, and the amount check stays inert
 * until the first successful query has set mData.
 */
package com.alvovan.ih.ui.mine.setting.withdrawal

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.inputmethodservice.KeyboardView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.bean.QueryAccountBean
import com.alvovan.ih.http.request.QueryAccountApi
import com.alvovan.ih.http.request.WithdrawApplyForApi
import com.alvovan.ih.manager.GlideManager
import com.alvovan.ih.utils.MoneyInputFilter
import com.alvovan.ih.utils.SizeUtil
import com.alvovan.ih.widget.keyboard.KeyBoardDoubleUtil
import com.alvovan.ih.widget.keyboard.KeyBoardUtil
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback

import java.text.DecimalFormat

import okhttp3.Call

/**
 * Registers itself as the keyboard helper's done listener (the helper is built with `this` in
 * initKeyBoard), so the custom keyboard's done action lands in onDone.
 */
class ApplyWithdrawalActivity : BaseActivity(), KeyBoardDoubleUtil.onDoneListener {
    /**
     * Number of entries in accountInfoList from the last successful query. It chooses the card
     * layout in getData, the background set in moreThreeCards, and whether the expand tap opens
     * four or five cards. It stays 0 until a query succeeds, so expand taps before that do
     * nothing.
     */
    private var dataSize: Int = 0
    /**
     * This is assigned only when the account query succeeds with non-null data. The text watcher
     * and the add-entry handler check that it is set before reading it.
     */
    private lateinit var mData:QueryAccountBean
    /**
     * Index into accountInfoList of the account that will receive the withdrawal. Title taps set
     * it to 0..4, and getData may overwrite it with the position of the saved account. It starts
     * at 0, so the first card is the default target.
     */
    private var selectIndex: Int = 0
    /**
     * Records which layout was applied last: 1 for one card, 2 for two, 3 for threeCards and for
     * the collapsed four- or five-card view, 4 and 5 for the expanded views.
     */
    private var showType: Int = 1
    /**
     * Amount field. It is assigned in initKeyBoard, so any code that touches it has to run after
     * that call.
     */
    lateinit var mEdit: EditText
    lateinit var mKeyBoardDoubleUtil: KeyBoardDoubleUtil
    private lateinit var mKeyboard: KeyboardView
    /**
     * Parsed amount that is ready to submit. It is 0.0 whenever the field is empty, cannot be
     * parsed or exceeds the balance, and any value above 0 enables submission in onClick.
     */
    private var selectMoney: Double = 0.0



    override fun setTitleBar() {
        titleBar.setTitleMainText("申请提现")
        titleBar.setBgColor(ContextCompat.getColor(mContext, R.color.FFF5F5F5))
        titleBar.setDividerVisible(true)
        titleBar.setDividerBackgroundColor(ContextCompat.getColor(mContext, R.color.FFEBEBEB))
    }

    override fun getLayout(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * initKeyBoard must run first because it assigns mEdit, which the rest of this method
     * dereferences. Calling it later would throw an UninitializedPropertyAccessException.
     */
    override fun initView() {
        initKeyBoard()
        setOnClickListener(
            R.id.tv_all,
            R.id.iv_all,
            R.id.rl_create_account,
            R.id.ll_create_account,
            R.id.bt_withdraw_submit,
            R.id.tv_bank_title1,
            R.id.tv_bank_title2,
            R.id.tv_bank_title3,
            R.id.tv_bank_title4,
            R.id.tv_bank_title5
        )
        // Loads one typeface from assets and applies it to the five card-number views and the
        // amount field. A missing asset file makes createFromAsset throw here.
        val typeface = Typeface.createFromAsset(mContext.assets, "DIN-Bold.ttf")
        findViewById<TextView>(R.id.tv_bank_card1).setTypeface(typeface)
        findViewById<TextView>(R.id.tv_bank_card2).setTypeface(typeface)
        findViewById<TextView>(R.id.tv_bank_card3).setTypeface(typeface)
        findViewById<TextView>(R.id.tv_bank_card4).setTypeface(typeface)
        findViewById<TextView>(R.id.tv_bank_card5).setTypeface(typeface)
        mEdit.typeface = typeface
        // Sets the filter's decimalLength to 2 and its maxValue to 100000.0. Assigning a new array
        // replaces any filters the layout declared on the field.
        val f = MoneyInputFilter()
        f.decimalLength = 2
        f.maxValue = 100000.0
        mEdit.filters = arrayOf<InputFilter>(f)
        // Shows the custom keyboard on any touch. Returning false leaves the event unconsumed, so
        // the field still handles it normally, for example to move the cursor.
        mEdit.setOnTouchListener { _, _ ->
            mKeyBoardDoubleUtil.showKeyboard()
            false
        }
        mEdit.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Re-evaluates the amount after each edit. Example: with totalMoney 500.0, "600" gives
            // selectMoney 0.0 and the red over-balance message; "120.5" gives 120.5 and restores
            // the grey balance line; "" or "." parse to null, which resets selectMoney to 0.0.
            override fun afterTextChanged(p0: Editable?) {
                // Until the first query has stored mData there is no balance to compare with, so
                // edits before that leave selectMoney at its previous value.
                if(!::mData.isInitialized) return
                val toDoubleOrNull = mEdit.text.toString().toDoubleOrNull()
                toDoubleOrNull?.let {
                    if(it>mData.totalMoney){
                        selectMoney = 0.0
                        findViewById<TextView>(R.id.tv_money).text = "输入金额超过账户余额"
                        findViewById<TextView>(R.id.tv_money).setTextColor(ContextCompat.getColor(mContext, R.color.FFFF5040))
                    }else{
                        selectMoney = it
                        findViewById<TextView>(R.id.tv_money).text = "账户余额：¥${mData.totalMoney}"
                        findViewById<TextView>(R.id.tv_money).setTextColor(ContextCompat.getColor(mContext, R.color.FF666666))
                    }

                }
                // This block runs only when parsing gave null, because the elvis operator
                // evaluates its right side only then. The unqualified let has the activity as its
                // receiver.
                toDoubleOrNull?:let {
                    selectMoney = 0.0
                    findViewById<TextView>(R.id.tv_money).text = "账户余额：¥${mData.totalMoney}"
                    findViewById<TextView>(R.id.tv_money).setTextColor(ContextCompat.getColor(mContext, R.color.FF666666))
                }
                // Runs on every path so the button colour always follows the selectMoney value
                // just computed.
                checkButton()
            }

        })
    }

    /**
     * Only changes the submit button's text colour, white when an amount is ready and white70
     * otherwise. The button stays clickable either way, and onClick repeats the selectMoney check.
     */
    private fun checkButton(){
        if(selectMoney>0){
            findViewById<Button>(R.id.bt_withdraw_submit).setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }else{
            findViewById<Button>(R.id.bt_withdraw_submit).setTextColor(ContextCompat.getColor(mContext, R.color.white70))
        }
    }


    override fun onClick(view: View?) {
        when(view?.id){
            // Expands the collapsed list shown by moreThreeCards. Only four or five accounts have
            // a collapsed view, so other sizes ignore the tap.
            R.id.tv_all,R.id.iv_all->{
                if(dataSize==4){
                    fourOpenCards()
                }else if(dataSize==5){
                    fiveOpenCards()
                }
            }
            // Opens the add-account screen when no query result exists yet or when the server
            // allows adding (addStatus). When addStatus is false the tap does nothing, and getData
            // has already dimmed the icon and text.
            R.id.rl_create_account,R.id.ll_create_account->{
                if(!::mData.isInitialized || mData.addStatus)
                    AddBankAccountActivity.to(mContext)
            }
            // Sends the account at selectIndex with the amount as strings. For example,
            // selectMoney 120.5 is sent as "120.5", and the id is converted with toString.
            R.id.bt_withdraw_submit->{
                if(selectMoney>0){
                    applyFor(mData.accountInfoList?.get(selectIndex)?.accountId.toString(), selectMoney.toString())
                }
            }
            // Each title tap selects the matching list position and moves the check icon to that
            // card. It does not touch the amount or selectMoney.
            R.id.tv_bank_title1->{
                selectIndex = 0
                showSelectImg(0)
            }
            R.id.tv_bank_title2->{
                selectIndex = 1
                showSelectImg(1)
            }

            R.id.tv_bank_title3->{
                selectIndex = 2
                showSelectImg(2)
            }
            R.id.tv_bank_title4->{
                selectIndex = 3
                showSelectImg(3)
            }
            R.id.tv_bank_title5->{
                selectIndex = 4
                showSelectImg(4)
            }
        }
    }

    /**
     * Binds the keyboard view and amount field, then builds the helper that links them and reports
     * done to this activity. The last call passes the field to
     * KeyBoardUtil.hiddenSoftInputFromWindow.
     */
    private fun initKeyBoard() {
        mKeyboard = findViewById(R.id.ky_keyboard)
        mEdit = findViewById(R.id.ed_money)
        mKeyBoardDoubleUtil = KeyBoardDoubleUtil(mKeyboard, mEdit, this)
        KeyBoardUtil.hiddenSoftInputFromWindow(this@ApplyWithdrawalActivity, mEdit)
    }


    private fun noCard(){
        emptyData()
    }

    /**
     * Swaps the empty-state view for the scrolling card area. Every card layout method calls it
     * first, so returning from an empty list to a non-empty one shows the cards again.
     */
    private fun showCard(){
        findViewById<ScrollView>(R.id.scrollview_main).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
    }

    /**
     * In every layout, the last visible card gets a full drawable and the cards above it get
     * "_half" variants. Each drawable's number matches the card's position counted from the bottom
     * of the full list: with one account, card 1 is last and gets account_bg5.
     */
    private fun oneCard(){
        showCard()
        findViewById<RelativeLayout>(R.id.rl_card1).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card1).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg5)
        findViewById<TextView>(R.id.tv_bank_title1).text = mData.accountInfoList?.get(0)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card1).text = mData.accountInfoList?.get(0)?.cardNo
        findViewById<TextView>(R.id.tv_card_person1).text = "持卡人：${mData.accountInfoList?.get(0)?.cardHolder}"
        findViewById<RelativeLayout>(R.id.rl_card2).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_card3).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_card4).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_card5).visibility = View.GONE
        // A single card hides the expand row and the full-size background and shows the small one
        // instead.
        findViewById<RelativeLayout>(R.id.ll_more).visibility = View.GONE
        findViewById<View>(R.id.view_all_bg).visibility = View.GONE
        findViewById<View>(R.id.view_small_bg).visibility = View.VISIBLE
        showType = 1
    }

    /**
     * With two accounts, card 1 takes account_bg4_half and card 2, being last, takes account_bg5.
     */
    private fun twoCards(){
        showCard()
        findViewById<RelativeLayout>(R.id.rl_card1).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card2).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card1).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg4_half)
        findViewById<RelativeLayout>(R.id.rl_card2).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg5)
        //1
        findViewById<TextView>(R.id.tv_bank_title1).text = mData.accountInfoList?.get(0)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card1).text = mData.accountInfoList?.get(0)?.cardNo
        findViewById<TextView>(R.id.tv_card_person1).text = "持卡人：${mData.accountInfoList?.get(0)?.cardHolder}"
        //2
        findViewById<TextView>(R.id.tv_bank_title2).text = mData.accountInfoList?.get(1)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card2).text = mData.accountInfoList?.get(1)?.cardNo
        findViewById<TextView>(R.id.tv_card_person2).text = "持卡人：${mData.accountInfoList?.get(1)?.cardHolder}"
        findViewById<View>(R.id.view_small_bg).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_card3).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_card4).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_card5).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.ll_more).visibility = View.GONE
        findViewById<View>(R.id.view_all_bg).visibility = View.GONE
        findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
        showType = 2
    }

    /**
     * With three accounts the drawables run bg3_half, bg4_half, bg5. The list is already complete,
     * so the expand row stays hidden.
     */
    private fun threeCards(){
        showCard()
        findViewById<RelativeLayout>(R.id.rl_card1).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card2).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card3).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card1).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg3_half)
        findViewById<RelativeLayout>(R.id.rl_card2).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg4_half)
        findViewById<RelativeLayout>(R.id.rl_card3).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg5)
        //1
        findViewById<TextView>(R.id.tv_bank_title1).text = mData.accountInfoList?.get(0)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card1).text = mData.accountInfoList?.get(0)?.cardNo
        findViewById<TextView>(R.id.tv_card_person1).text = "持卡人：${mData.accountInfoList?.get(0)?.cardHolder}"
        //2
        findViewById<TextView>(R.id.tv_bank_title2).text = mData.accountInfoList?.get(1)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card2).text = mData.accountInfoList?.get(1)?.cardNo
        findViewById<TextView>(R.id.tv_card_person2).text = "持卡人：${mData.accountInfoList?.get(1)?.cardHolder}"

        //3
        findViewById<TextView>(R.id.tv_bank_title3).text = mData.accountInfoList?.get(2)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card3).text = mData.accountInfoList?.get(2)?.cardNo
        findViewById<TextView>(R.id.tv_card_person3).text = "持卡人：${mData.accountInfoList?.get(2)?.cardHolder}"

        findViewById<RelativeLayout>(R.id.rl_card4).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_card5).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.ll_more).visibility = View.GONE
        findViewById<View>(R.id.view_all_bg).visibility = View.GONE
        findViewById<View>(R.id.view_bg).visibility = View.VISIBLE
        // Gives view_f5 a top margin of dp_60 and zero on the other sides. threeCards,
        // moreThreeCards and fourOpenCards apply the same margin.
        setMargin(findViewById<View>(R.id.view_f5),0,SizeUtil.getDimenSize(mContext, R.dimen.dp_60),0,0)
        showType = 3
    }

    /**
     * Collapsed view for four or five accounts: only cards 1 to 3 are filled and the expand row is
     * shown. Each card keeps the drawable number it has in the expanded view so colours do not
     * shift when it opens. With 4 accounts that is bg2, bg3, bg4; with 5 it is bg1, bg2, bg3. The
     * third card uses the full variant because it is last while collapsed.
     */
    private fun moreThreeCards(){
        showCard()
        findViewById<RelativeLayout>(R.id.rl_card1).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card2).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card3).visibility = View.VISIBLE
        // Backgrounds depend on dataSize, so getData must assign it before calling this method.
        // Any other size leaves the backgrounds as they were.
        if(dataSize==4){
            findViewById<RelativeLayout>(R.id.rl_card1).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg2_half)
            findViewById<RelativeLayout>(R.id.rl_card2).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg3_half)
            findViewById<RelativeLayout>(R.id.rl_card3).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg4)
        }else if(dataSize==5){
            findViewById<RelativeLayout>(R.id.rl_card1).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg1_half)
            findViewById<RelativeLayout>(R.id.rl_card2).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg2_half)
            findViewById<RelativeLayout>(R.id.rl_card3).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg3)
        }
        //1
        findViewById<TextView>(R.id.tv_bank_title1).text = mData.accountInfoList?.get(0)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card1).text = mData.accountInfoList?.get(0)?.cardNo
        findViewById<TextView>(R.id.tv_card_person1).text = "持卡人：${mData.accountInfoList?.get(0)?.cardHolder}"
        //2
        findViewById<TextView>(R.id.tv_bank_title2).text = mData.accountInfoList?.get(1)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card2).text = mData.accountInfoList?.get(1)?.cardNo
        findViewById<TextView>(R.id.tv_card_person2).text = "持卡人：${mData.accountInfoList?.get(1)?.cardHolder}"

        //3
        findViewById<TextView>(R.id.tv_bank_title3).text = mData.accountInfoList?.get(2)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card3).text = mData.accountInfoList?.get(2)?.cardNo
        findViewById<TextView>(R.id.tv_card_person3).text = "持卡人：${mData.accountInfoList?.get(2)?.cardHolder}"

        findViewById<RelativeLayout>(R.id.rl_card4).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_card5).visibility = View.GONE
        // Shows the expand row (ll_more) that is wired to tv_all and iv_all, together with the
        // full-size background.
        findViewById<RelativeLayout>(R.id.ll_more).visibility = View.VISIBLE
        findViewById<View>(R.id.view_all_bg).visibility = View.VISIBLE
        findViewById<View>(R.id.view_bg).visibility = View.GONE
        setMargin(findViewById<View>(R.id.view_f5),0,SizeUtil.getDimenSize(mContext, R.dimen.dp_60),0,0)
        showType = 3
    }

    /**
     * Expanded view for four accounts. Card 3 switches from account_bg4 to account_bg4_half
     * because card 4 now sits below it with account_bg5. It reads accountInfoList indices 0 to 3.
     */
    private fun fourOpenCards() {
        showCard()
        findViewById<RelativeLayout>(R.id.rl_card1).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card2).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card3).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card1).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg2_half)
        findViewById<RelativeLayout>(R.id.rl_card2).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg3_half)
        findViewById<RelativeLayout>(R.id.rl_card3).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg4_half)
        findViewById<RelativeLayout>(R.id.rl_card4).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card4).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg5)
        //1
        findViewById<TextView>(R.id.tv_bank_title1).text = mData.accountInfoList?.get(0)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card1).text = mData.accountInfoList?.get(0)?.cardNo
        findViewById<TextView>(R.id.tv_card_person1).text = "持卡人：${mData.accountInfoList?.get(0)?.cardHolder}"
        //2
        findViewById<TextView>(R.id.tv_bank_title2).text = mData.accountInfoList?.get(1)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card2).text = mData.accountInfoList?.get(1)?.cardNo
        findViewById<TextView>(R.id.tv_card_person2).text = "持卡人：${mData.accountInfoList?.get(1)?.cardHolder}"

        //3
        findViewById<TextView>(R.id.tv_bank_title3).text = mData.accountInfoList?.get(2)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card3).text = mData.accountInfoList?.get(2)?.cardNo
        findViewById<TextView>(R.id.tv_card_person3).text = "持卡人：${mData.accountInfoList?.get(2)?.cardHolder}"

        //4
        findViewById<TextView>(R.id.tv_bank_title4).text = mData.accountInfoList?.get(3)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card4).text = mData.accountInfoList?.get(3)?.cardNo
        findViewById<TextView>(R.id.tv_card_person4).text = "持卡人：${mData.accountInfoList?.get(3)?.cardHolder}"
        findViewById<RelativeLayout>(R.id.rl_card5).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.ll_more).visibility = View.GONE
        findViewById<View>(R.id.view_all_bg).visibility = View.VISIBLE
        findViewById<View>(R.id.view_bg).visibility = View.GONE
        // Expanding adds a dp_60 top margin to rl_money as well as to view_f5.
        setMargin(findViewById<RelativeLayout>(R.id.rl_money),0,SizeUtil.getDimenSize(mContext, R.dimen.dp_60),0,0)
        setMargin(findViewById<View>(R.id.view_f5),0,SizeUtil.getDimenSize(mContext, R.dimen.dp_60),0,0)
        showType = 4
    }
    /**
     * Expanded view for five accounts, with bg1_half to bg4_half and bg5 on the last card. It
     * reads indices 0 to 4. Unlike the four-card view it leaves view_f5's margin untouched, and it
     * sets rl_money's margin only.
     */
    private fun fiveOpenCards(){
        showCard()
        findViewById<RelativeLayout>(R.id.rl_card1).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card2).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card3).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card4).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_card5).visibility = View.VISIBLE

        findViewById<RelativeLayout>(R.id.rl_card1).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg1_half)
        findViewById<RelativeLayout>(R.id.rl_card2).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg2_half)
        findViewById<RelativeLayout>(R.id.rl_card3).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg3_half)
        findViewById<RelativeLayout>(R.id.rl_card4).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg4_half)
        findViewById<RelativeLayout>(R.id.rl_card5).background = ContextCompat.getDrawable(mContext, R.drawable.account_bg5)
        //1
        findViewById<TextView>(R.id.tv_bank_title1).text = mData.accountInfoList?.get(0)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card1).text = mData.accountInfoList?.get(0)?.cardNo
        findViewById<TextView>(R.id.tv_card_person1).text = "持卡人：${mData.accountInfoList?.get(0)?.cardHolder}"
        //2
        findViewById<TextView>(R.id.tv_bank_title2).text = mData.accountInfoList?.get(1)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card2).text = mData.accountInfoList?.get(1)?.cardNo
        findViewById<TextView>(R.id.tv_card_person2).text = "持卡人：${mData.accountInfoList?.get(1)?.cardHolder}"

        //3
        findViewById<TextView>(R.id.tv_bank_title3).text = mData.accountInfoList?.get(2)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card3).text = mData.accountInfoList?.get(2)?.cardNo
        findViewById<TextView>(R.id.tv_card_person3).text = "持卡人：${mData.accountInfoList?.get(2)?.cardHolder}"

        //4
        findViewById<TextView>(R.id.tv_bank_title4).text = mData.accountInfoList?.get(3)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card4).text = mData.accountInfoList?.get(3)?.cardNo
        findViewById<TextView>(R.id.tv_card_person4).text = "持卡人：${mData.accountInfoList?.get(3)?.cardHolder}"
        //5
        findViewById<TextView>(R.id.tv_bank_title5).text = mData.accountInfoList?.get(4)?.cardTypeName
        findViewById<TextView>(R.id.tv_bank_card5).text = mData.accountInfoList?.get(4)?.cardNo
        findViewById<TextView>(R.id.tv_card_person5).text = "持卡人：${mData.accountInfoList?.get(4)?.cardHolder}"
        findViewById<RelativeLayout>(R.id.ll_more).visibility = View.GONE
        findViewById<View>(R.id.view_all_bg).visibility = View.VISIBLE
        findViewById<View>(R.id.view_bg).visibility = View.GONE
        setMargin(findViewById<RelativeLayout>(R.id.rl_money),0,SizeUtil.getDimenSize(mContext, R.dimen.dp_60),0,0)
        showType = 5
    }

    /**
     * Hides the card area and shows the empty-state view. It is reached through noCard for an
     * empty list, a null list or null data.
     */
    private fun emptyData(){
        findViewById<ScrollView>(R.id.scrollview_main).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.VISIBLE

    }

    /**
     * Called by the keyboard helper when its done action fires. Besides closing the keyboard it
     * hides view_f5, which the layout methods give a top margin.
     */
    override fun onDone() {
        mKeyBoardDoubleUtil.hidKeyboard()
        findViewById<View>(R.id.view_f5).visibility = View.GONE
    }

    /**
     * Changes margins only when the view's layout params support them; otherwise the call does
     * nothing. requestLayout makes the new margins take effect on the next layout pass.
     */
    fun setMargin(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }
    /**
     * Runs from onResume, so the list, the balance and the preselection reload each time the
     * screen returns to the foreground, for example after the add-account screen closes. The
     * loading dialog shown here is dismissed in onEnd.
     */
    private fun getData(){
        showLoadingDialog()
        MPHttp.get(mContext)
            .api(QueryAccountApi().getData())
            .request(object : HttpCallback<HttpData<QueryAccountBean>>() {
                override fun onSucceed(result: HttpData<QueryAccountBean>) {
                    if(result.code == AppConstants.HTTP_SUCCESS_CODE){
                        if(result.data!=null){
                            // Stored before any layout method runs, because those methods and the
                            // text watcher read mData.
                            mData = result.data
                            if(mData.accountInfoList!=null){
                                // dataSize must be set before the when below, because
                                // moreThreeCards reads it to pick backgrounds.
                                dataSize = mData.accountInfoList!!.size

                                // Four and five accounts both start collapsed; the preselection
                                // step or the expand tap can open them afterwards.
                                when(dataSize) {
                                    0 -> noCard()
                                    1 -> oneCard()
                                    2 -> twoCards()
                                    3 -> threeCards()
                                    4, 5 -> moreThreeCards()
                                }
                                // Preselect the saved account, expanding the list when it sits beyond the third card
                                if(result.data.selectAccountId>0&&mData.accountInfoList!!.isNotEmpty()){
                                    (0 until mData.accountInfoList!!.size).forEach {
                                        if(result.data.selectAccountId==mData.accountInfoList!![it].accountId){
                                            selectIndex=it
                                            if(selectIndex==3){
                                                if(dataSize==4){
                                                    fourOpenCards()
                                                }else if (dataSize==5){
                                                    fiveOpenCards()
                                                }
                                            }else if (selectIndex==4){
                                                fiveOpenCards()
                                            }
                                            showSelectImg(selectIndex)
                                        }
                                    }
                                }


                            }else{
                                noCard()
                            }
                            // The pattern always shows two decimals and at least one integer
                            // digit, so 1234.5 shows as 1234.50 and 0.0 as 0.00. The text watcher
                            // later rewrites this line with the unformatted totalMoney.
                            val df = DecimalFormat("######0.00")
                            val p = df.format(result.data.totalMoney)
                            findViewById<TextView>(R.id.tv_money).text = "账户余额：¥${p}"
                            // When adding is not allowed, the add icon and its label are shown in
                            // the disabled style, and onClick blocks the add-account tap.
                            if(!result.data.addStatus){
                                GlideManager.loadImg(R.mipmap.add_dis, findViewById<ImageView>(R.id.iv_add_title))
                                findViewById<TextView>(R.id.tv_add_title).setTextColor(ContextCompat.getColor(mContext, R.color.FF80D6B2))
                            }
                        }else{
                            noCard()
                        }

                    }else{
                        // A non-success code leaves the layout as it was and only shows the
                        // server's message.
                        ToastUtils.show(result.message)
                    }
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                }

                // Dismisses the dialog shown at the start of getData; it lives in onEnd rather
                // than onSucceed.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    dismissLoadingDialog()
                }

            })
    }

    /**
     * Marks the card at the given position with the selected icon and resets the other four to the
     * unselected icon. Values outside 0 to 4 change nothing. Only the icons change; selectIndex is
     * set by the caller.
     */
    private fun showSelectImg(mSelectIndex: Int) {
        if(mSelectIndex==0){
            GlideManager.loadImg(R.mipmap.withdrawal_icon_select_pre, findViewById<ImageView>(R.id.iv_bank_select1))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select2))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select3))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select4))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select5))
        }else if(mSelectIndex==1){
            GlideManager.loadImg(R.mipmap.withdrawal_icon_select_pre, findViewById<ImageView>(R.id.iv_bank_select2))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select1))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select3))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select4))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select5))
        }else if(mSelectIndex==2){
            GlideManager.loadImg(R.mipmap.withdrawal_icon_select_pre, findViewById<ImageView>(R.id.iv_bank_select3))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select1))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select2))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select4))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select5))
        }else if(mSelectIndex==3){
            GlideManager.loadImg(R.mipmap.withdrawal_icon_select_pre, findViewById<ImageView>(R.id.iv_bank_select4))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select1))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select3))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select2))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select5))
        }else if(mSelectIndex==4){
            GlideManager.loadImg(R.mipmap.withdrawal_icon_select_pre, findViewById<ImageView>(R.id.iv_bank_select5))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select1))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select3))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select4))
            GlideManager.loadImg(R.mipmap.icon_select_bank_dis, findViewById<ImageView>(R.id.iv_bank_select2))
        }
    }
    /**
     * Posts the withdrawal with both values as strings and shows a loading dialog that onEnd
     * dismisses. The success code closes the screen with finish; any other code leaves the screen
     * open with the amount intact and shows the server's message.
     */
    private fun applyFor(accountId: String,withdrawMoney: String){
        showLoadingDialog()
        MPHttp.post(mContext)
            .api(WithdrawApplyForApi().sendData(accountId,withdrawMoney))
            .request(object : HttpCallback<HttpData<Any>>() {
                override fun onSucceed(result: HttpData<Any>) {
                    if(result.code == AppConstants.HTTP_SUCCESS_CODE){
                        finish()
                    }else{
                        ToastUtils.show(result.message)
                    }
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    dismissLoadingDialog()
                }
            })
    }

    companion object{
        @JvmStatic
        fun to(context: Context) {
            val intent = Intent(context, ApplyWithdrawalActivity::class.java)
            context.startActivity(intent)
        }
    }
}
