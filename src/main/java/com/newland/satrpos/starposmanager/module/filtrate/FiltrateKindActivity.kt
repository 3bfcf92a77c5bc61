/*
 * Lets the user choose query filters and hands them back to the calling screen as an activity
 * result. The filter type read from the launching intent (100, 101, 102 or 103) picks three
 * things: the tag list shown in the flow layout, the fragments placed in the pager, and the checks
 * returnResult applies. Child fragments report their choices through the public setters and
 * modifyHint. mHintList keeps one hint string per tag index, and their concatenation is shown in
 * tvHint. A broadcast receiver is registered in initViews and unregistered in onDestroy; it passes
 * serial numbers parsed from scan results to the serial fragment.
 */
package com.newland.satrpos.starposmanager.module.filtrate

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.base.BaseMVPActivity
import com.newland.satrpos.starposmanager.config.FiltraceKindParam
import com.newland.satrpos.starposmanager.config.OperatorFuncs
import com.newland.satrpos.starposmanager.model.FiltraceKindBean
import com.newland.satrpos.starposmanager.module.filtrate.date.FiltrateDate2Fragment
import com.newland.satrpos.starposmanager.module.filtrate.date.FiltrateDateFragment
import com.newland.satrpos.starposmanager.module.filtrate.device.FiltrateDeviceFragment
import com.newland.satrpos.starposmanager.module.filtrate.merc.FiltrateMercFragment
import com.newland.satrpos.starposmanager.module.filtrate.payment.FiltratePaymentFragment
import com.newland.satrpos.starposmanager.module.filtrate.serial.FiltrateSerialFragment
import com.newland.satrpos.starposmanager.module.filtrate.terminal.FiltrateTerminalFragment
import com.newland.satrpos.starposmanager.module.filtrate.transation.FiltrateTransactionFragment
import com.newland.satrpos.starposmanager.utils.DateUtils
import com.newland.satrpos.starposmanager.utils.LogUtils
import com.newland.satrpos.starposmanager.utils.ToastUtils
import com.newland.satrpos.starposmanager.widget.flowlayout.FlowLayout
import com.newland.satrpos.starposmanager.widget.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_filtrate_kind.*

import java.util.Calendar

class FiltrateKindActivity : BaseMVPActivity<IFiltrateKindView, FiltrateKindPresenter>(), IFiltrateKindView {

    /**
     * Makes the adapter draw position 0 as selected only on the very first inflation. After that,
     * setTagClick alone paints the selected look.
     */
    private var isFirstIn = true

    private var mDate2Fragment: FiltrateDate2Fragment? = null
    private var mDateFragment: FiltrateDateFragment? = null
    private var mDeviceFragment: FiltrateDeviceFragment? = null
    private var mFiltrateType = 0
    private var mMercFragment: FiltrateMercFragment? = null
    private lateinit var mLocalReceiver: LocalReceiver
    private var mMyPagerAdapter: MyPagerAdapter? = null
    private var mPaymentFragment: FiltratePaymentFragment? = null
    private var mSerialFragment: FiltrateSerialFragment? = null

    private var mTerminalFragment: FiltrateTerminalFragment? = null
    private var mTransactionFragment: FiltrateTransactionFragment? = null

    /**
     * setDeviceSn and setDeviceType each blank the other field, so after any setter call at most
     * one of these two is non-empty.
     */
    private var mDevSn: String? = ""
    private var mDevType: String? = ""

    private var mBegDate: String? = ""

    private var mEndDate: String? = ""

    /**
     * Filled in initViews with the first day of the current month at 000000 and today at 235900.
     * reset restores these for types 100 and 101.
     */
    private var mDefBegDate = ""
    private var mDefEndDate = ""

    private var mMercId: String? = ""
    private var mMercNm: String? = ""

    private var mTrmNo = ""
    private var mSerial = ""
    private var mTransaction = ""
    private var mPayType = ""

    /**
     * Single-day value. Only type 102 returns it.
     */
    private var mStrDate: String? = ""

    private var viewBeanList = mutableListOf<FiltraceKindBean>()

    /**
     * The adapter is built from the list that viewBeanList holds at construction.
     * initOnClickListener and resetView later point viewBeanList at other lists, so they have to
     * pass those lists in through setData.
     */
    private val mAdapter: TagAdapter<FiltraceKindBean> = object : TagAdapter<FiltraceKindBean>(viewBeanList) {
        override fun getView(parent: FlowLayout, position: Int, bean: FiltraceKindBean): View {
            // 一般有多个Item布局时使用多种ViewHolder来处理，也可以根据数据来返回不同的View
            val mInflater = LayoutInflater.from(this@FiltrateKindActivity)
            // 加载布局时注意使用的是TagFlowLayout的布局参数
            val root = mInflater.inflate(
                    R.layout.view_filtrace_item,
                    flowLayout, false
            ) as LinearLayout

            val mImageView = root.findViewById<ImageView>(R.id.iv)
            mImageView.setImageResource(viewBeanList[position].resourceId)

            val mTextView = root.findViewById<TextView>(R.id.tv)
            mTextView.text = bean.text

            // Paints the first tag as selected on first load, which matches the pager's initial
            // page 0.
            if (isFirstIn && position == 0) {
                isFirstIn = false
                mImageView.setImageResource(viewBeanList[position].resourceIdSelect)
                root.findViewById<View>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
                mTextView.setTextColor(resources.getColor(R.color.color_3399FF))
            }
            // 一定需要返回的Item根布局
            return root
        }
    }

    /***
     * 初始化Fragment
     */
    private fun initFragment() {
        // Clearing first keeps repeated calls from stacking duplicate pages.
        mFragmentList.clear()

        // setTagClick uses the tag position directly as the pager index, so this order is what
        // ties each tag to its page. For type 100 the order also matches the mHintList slots: 0
        // date, 1 merchant, 2 terminal, 3 serial, 4 transaction, 5 payment, 6 device.
        when (mFiltrateType) {
            100 -> {
                mDate2Fragment = FiltrateDate2Fragment()
                mFragmentList.add(mDate2Fragment!!)
                mMercFragment = FiltrateMercFragment()
                mFragmentList.add(mMercFragment!!)
                mTerminalFragment = FiltrateTerminalFragment()//终端号
                mFragmentList.add(mTerminalFragment!!)
                mSerialFragment = FiltrateSerialFragment()//机身号
                mFragmentList.add(mSerialFragment!!)
                mTransactionFragment = FiltrateTransactionFragment()//交易类型
                mFragmentList.add(mTransactionFragment!!)
                mPaymentFragment = FiltratePaymentFragment()//支付类型
                mFragmentList.add(mPaymentFragment!!)
                mDeviceFragment = FiltrateDeviceFragment()//设备筛选
                mFragmentList.add((mDeviceFragment!!))
            }
            // Types 101 and 102 get the same two pages. They differ only in which date field
            // returnResult requires.
            101, 102 -> {
                mDateFragment = FiltrateDateFragment()
                mFragmentList.add(mDateFragment!!)
                mMercFragment = FiltrateMercFragment()
                mFragmentList.add(mMercFragment!!)
            }
            103 -> {
                mMercFragment = FiltrateMercFragment()
                mFragmentList.add(mMercFragment!!)
            }
        }
    }

    private fun initOnClickListener() {
        btnReset.setOnClickListener { reset() }
        btnSure.setOnClickListener { returnResult() }

        when (mFiltrateType) {
            // Any other type leaves viewBeanList as the initial empty list, and initFragment adds
            // no pages either.
            100 -> viewBeanList = FiltraceKindParam.getTransQueryFilter()
            101, 102 -> viewBeanList = FiltraceKindParam.getDateMercFiltraceList()
            103 -> viewBeanList = FiltraceKindParam.getMercFiltraceList()
        }
        flowLayout.adapter = mAdapter
        mAdapter.setData(viewBeanList)
        mAdapter.notifyDataChanged()

        // Returning true reports the click as handled after setTagClick has switched the page.
        flowLayout.setOnTagClickListener { _, position, parent ->
            setTagClick(position, parent)
            true
        }

        flowLayout.setOnSelectListener { selectPosSet -> LogUtils.d("choose:$selectPosSet") }

    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        mMyPagerAdapter = MyPagerAdapter(this.supportFragmentManager, this.mFragmentList)
        noScrollViewPager.adapter = mMyPagerAdapter
        // With the limit equal to the page count, every fragment stays alive, so switching tags
        // does not recreate a page and drop what the user entered.
        noScrollViewPager.offscreenPageLimit = mFragmentList.size
        noScrollViewPager.setNoScroll(true)
    }

    /**
     * Each fragment that exists has both the activity's copy of its value and its own state
     * cleared. The device fragment only has the activity fields cleared.
     */
    private fun reset() {
        tvHint.visibility = View.GONE
        tvHint.text = ""
        // initFragment creates the date fragment and the second date fragment in different
        // branches, so resetDate runs at most once per reset.
        if (mDateFragment != null) {
            resetDate()
            mDateFragment!!.reset()
        }
        if (mDate2Fragment != null) {
            resetDate()
            mDate2Fragment!!.reset()
        }
        if (mMercFragment != null) {
            resetMerc()
            mMercFragment!!.reset()
        }
        if (mTerminalFragment != null) {
            resetTerminal()
            mTerminalFragment?.reset()
        }
        if (mSerialFragment != null) {
            resetSerial()
            mSerialFragment?.reset()
        }
        if (mTransactionFragment != null) {
            resetTransaction()
            mTransactionFragment?.reset()
        }
        if (mPaymentFragment != null) {
            resetPayment()
            mPaymentFragment?.reset()
        }
        // Clears slot 6, which exists only in the seven-slot list of type 100, the only type that
        // creates this fragment.
        if (mDeviceFragment != null) {
            resetDevice()
        }

        // Reset also returns the pager to the first tag. On date-range screens it then restores
        // the default month range and its hint, not an empty date.
        setTagClick(0, flowLayout)
        // Type 102 is not covered here, so after a reset mStrDate stays empty and returnResult
        // asks for a date again.
        if (mFiltrateType == 100 || mFiltrateType == 101) {
            // Writes the default range into hint slot 0 and into mBegDate/mEndDate. This is why
            // confirming straight after a reset passes the date checks for types 100 and 101.
            modifyHint(0, DateUtils.toDisplayDate(mDefBegDate) + "至" + DateUtils.toDisplayDate(mDefEndDate) + "；")
            setFiltrateDate(mDefBegDate, mDefEndDate)
        }
    }

    /**
     * 重置日期
     */
    private fun resetDate() {
        mBegDate = ""
        mEndDate = ""

        mStrDate = ""
        // Slot 0 holds the date hint in every list that initViews builds.
        mHintList[0] = ""
    }

    private fun resetDevice() {
        mDevType = ""
        mDevSn = ""
        mHintList[6] = ""
    }

    /**
     * 重置商户
     */
    private fun resetMerc() {
        // Only the hint is cleared. mMercId and mMercNm keep their values here.
        mHintList[1] = ""
    }

    /**
     * 重置支付方式
     */
    private fun resetPayment() {
        mPayType = ""
        mHintList[5] = ""
    }

    /**
     * 重置机身号筛选
     */
    private fun resetSerial() {
        mSerial = ""
        mHintList[3] = ""
    }

    /**
     * 重置终端筛选
     */
    private fun resetTerminal() {
        mTrmNo = ""
        mHintList[2] = ""
    }

    /**
     * 重置交易类型
     */
    private fun resetTransaction() {
        mTransaction = ""
        mHintList[4] = ""
    }

    private fun resetView() {
        // Reloads the tags for the current type so the earlier selection is dropped before
        // setTagClick marks one. toMutableList makes a shallow copy, so the adapter's list and
        // viewBeanList share the same bean objects.
        viewBeanList.clear()
        when (mFiltrateType) {
            100 -> viewBeanList = FiltraceKindParam.getTransQueryFilter()
            101, 102 -> viewBeanList = FiltraceKindParam.getDateMercFiltraceList()
            103 -> viewBeanList = FiltraceKindParam.getMercFiltraceList()
        }
        mAdapter.setData(viewBeanList.toMutableList())
        mAdapter.notifyDataChanged()
    }

    /**
     * Type 100 fills seven slots. Types 101 to 103 fill two slots: 0 date and 1 merchant. Every
     * reset helper and modifyHint indexes into this list.
     */
    private val mHintList = mutableListOf<String>()

    /**
     * Writes the last extra, sets RESULT_OK and closes the screen, so callers must put every other
     * extra in first.
     */
    private fun finishWithResult(intent: Intent, key: String, value: String?) {
        intent.putExtra(key, value)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 根据不同筛选返回不同的数据
     */
    private fun returnResult() {
        when (mFiltrateType) {
            100 -> {
                // Type 100 checks, in order: start date, end date, a span of at most 31 days, then
                // merchant. The first failure shows a toast and keeps the screen open.
                if (mBegDate.isNullOrEmpty()) {
                    ToastUtils.show("请添加开始时间")
                    return
                }
                if (mEndDate.isNullOrEmpty()) {
                    ToastUtils.show("请添加结束时间")
                    return
                }
                if (DateUtils.daysBetween(mBegDate, mEndDate) > 31) {
                    ToastUtils.show("选择的日期范围超过了一个月，请缩小范围后重试")
                    return
                } else {
                    if (mMercId.isNullOrEmpty()) {
                        ToastUtils.show("请选择商户！")
                        return
                    }
                    val intent = Intent()
                    var hint = tvHint.text.toString()
                    // The dates are digit strings such as the yyyyMMdd + HHmmss defaults, so
                    // comparing them as Long values gives chronological order. Example: a begin
                    // ending in 15000000 and an end ending in 03235900 in the same month compare
                    // as begin > end, so the two are swapped.
                    val end_dt = if (mEndDate != null) java.lang.Long.parseLong(mEndDate!!) else 0L
                    val begin_dt = if (mBegDate != null) java.lang.Long.parseLong(mBegDate!!) else 0L
                    if (end_dt >= begin_dt) {
                        intent.putExtra("beg_dt", mBegDate)
                        intent.putExtra("end_dt", mEndDate)
                    } else {
                        intent.putExtra("beg_dt", mEndDate)
                        intent.putExtra("end_dt", mBegDate)
                        // initViews and reset build the date slot ending with "；".
                        // substring(index) keeps that separator and all later hints, and the date
                        // part is rebuilt in the swapped order.
                        val index = hint.indexOf("；")
                        val subHint = hint.substring(index)
                        hint = DateUtils.toDisplayDate(mEndDate) + "至" + DateUtils.toDisplayDate(mBegDate) + subHint
                    }
                    intent.putExtra("merc_id", mMercId)
                    intent.putExtra("merc_nm", mMercNm)
                    intent.putExtra("com.alberix.huilaidian.merchant.extra_string3", mTrmNo)
                    intent.putExtra("com.alberix.huilaidian.merchant.extra_string4", mSerial)
                    intent.putExtra("com.alberix.huilaidian.merchant.extra_string", mTransaction)
                    intent.putExtra("com.alberix.huilaidian.merchant.extra_string2", mPayType)
                    intent.putExtra("com.alberix.huilaidian.merchant.extra_hint", hint)
                    intent.putExtra("devType", mDevType)
                    // The device serial is added last by finishWithResult, after devType.
                    finishWithResult(intent, "devSn", mDevSn)
                    return
                }
            }
            101 -> {
                // Type 101 returns the range as given, with no swap and no 31-day limit.
                if (mBegDate.isNullOrEmpty() || mEndDate.isNullOrEmpty()) {
                    ToastUtils.show("请选择起止时间！")
                    return
                } else {
                    if (mMercId.isNullOrEmpty()) {
                        ToastUtils.show("请选择商户！")
                        return
                    }
                    val intent = Intent()
                    intent.putExtra("beg_dt", mBegDate)
                    intent.putExtra("end_dt", mEndDate)
                    intent.putExtra("merc_id", mMercId)
                    intent.putExtra("merc_nm", mMercNm)
                    finishWithResult(intent, "com.alberix.huilaidian.merchant.extra_hint", tvHint.text.toString())
                    return
                }
            }
            102 -> {
                // Type 102 needs only the single date and a merchant. Its hint is not returned.
                if (mStrDate.isNullOrEmpty()) {
                    ToastUtils.show("请选择时间！")
                    return
                } else {
                    if (mMercId.isNullOrEmpty()) {
                        ToastUtils.show("请选择商户！")
                        return
                    }
                    val intent = Intent()
                    intent.putExtra("com.alberix.huilaidian.merchant.extra_date", mStrDate)
                    intent.putExtra("merc_id", mMercId)
                    finishWithResult(intent, "merc_nm", mMercNm)
                }
            }
            // Type 103 only requires a merchant. Without one, it shows a toast and stays open.
            103 -> {
                if (mMercId.isNullOrEmpty()) {
                    ToastUtils.show("请选择商户！")
                } else {
                    val intent = Intent()
                    intent.putExtra("merc_id", mMercId)
                    finishWithResult(intent, "merc_nm", mMercNm)
                }
            }
        }
    }

    /**
     * resetView supplies freshly loaded beans first, so the toggle below acts on the reloaded
     * isCheck flag and not on the result of an earlier tap.
     */
    private fun setTagClick(position: Int, flowLayout: FlowLayout) {
        resetView()

        // Positions outside the list, including any position when the list is empty, return before
        // any view or pager change.
        val bean = viewBeanList.getOrNull(position) ?: return

        val isCheck = !bean.isCheck
        bean.isCheck = isCheck

        val item = flowLayout.getChildAt(position)

        val mRelativeLayout = item.findViewById<View>(R.id.ll_item)
        val mImageView = item.findViewById<ImageView>(R.id.iv)
        val mTextView = item.findViewById<TextView>(R.id.tv)

        // Colours the tapped child to match its new isCheck state: the selected icon, background
        // and blue text, or the normal ones.
        if (isCheck) {
            mImageView?.setImageResource(bean.resourceIdSelect)
            mRelativeLayout?.setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
            mTextView?.setTextColor(this@FiltrateKindActivity.resources.getColor(R.color.color_3399FF))
        } else {
            mImageView?.setImageResource(bean.resourceId)
            mRelativeLayout?.setBackgroundResource(R.drawable.shape_bg_filtrate_normal)
            mTextView?.setTextColor(this@FiltrateKindActivity.resources.getColor(R.color.color_E2F0FF))
        }

        // The pager index equals the tag index, and the jump is not animated.
        noScrollViewPager.setCurrentItem(position, false)
    }

    override fun createPresenter(): FiltrateKindPresenter {
        return FiltrateKindPresenter()
    }

    @SuppressLint("SimpleDateFormat", "CheckResult")
    override fun initViews() {
        setTitle("筛选")
        val intent = intent
        // The default of 0 matches no branch, so the screen opens with no tags, no pages and no
        // hint.
        mFiltrateType = intent.getIntExtra("com.alberix.huilaidian.merchant.extra_filtrate_type", 0)
        val calendar = Calendar.getInstance()
        // The end is formatted before the calendar is moved to day 1. Reversing these two steps
        // would make both defaults the first of the month.
        mDefEndDate = DateUtils.format(calendar.time, "yyyyMMdd") + "235900"
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        mDefBegDate = DateUtils.format(calendar.time, "yyyyMMdd") + "000000"
        // Values from the intent replace the blank initial values and may be null when the caller
        // leaves them out, which is why these fields are nullable.
        mBegDate = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_beg_date")
        mEndDate = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_end_date")
        mStrDate = intent.getStringExtra("com.alberix.huilaidian.merchant.extra_date")
        mMercId = intent.getStringExtra("merc_id")
        mMercNm = intent.getStringExtra("merc_nm")
        // The tag list is loaded before the pages are built and the pager is attached, and
        // mHintList is filled last, from the intent values read above.
        initOnClickListener()
        initFragment()
        initViewPager()
        mHintList.clear()

        when (mFiltrateType) {
            100 -> {
                mHintList.add(0, DateUtils.toDisplayDate(mBegDate) + "至" + DateUtils.toDisplayDate(mEndDate) + "；")
                // With "全部商户", slot 1 is not added, and the loop pads from index 1. Either way the
                // list ends with exactly 7 slots. Example: the all-merchant path gives size 1,
                // then the loop adds 6. The named-merchant path gives size 2, then the loop adds
                // 5.
                var i = if ("全部商户" == mMercNm) 1 else {
                    mHintList.add(1, "$mMercNm；")
                    2
                }
                while (i < 7) {
                    mHintList.add("")
                    i++
                }
            }
            101 -> {
                mHintList.add(0, DateUtils.toDisplayDay(mBegDate) + "至" + DateUtils.toDisplayDay(mEndDate) + "；")
                // Both branches leave exactly two slots, with an empty merchant slot for "全部商户".
                if (TextUtils.equals(mMercNm, "全部商户")) {
                    mHintList.add("")
                } else {
                    mHintList.add(1, "$mMercNm；")
                }
            }
            102 -> {
                mHintList.add(0, DateUtils.toDisplayDay(mStrDate) + "；")
                if (TextUtils.equals(mMercNm, "全部商户")) {
                    mHintList.add("")
                } else {
                    mHintList.add(1, "$mMercNm；")
                }
            }
            103 -> {
                mHintList.add(0, "")
                if (TextUtils.equals(mMercNm, "全部商户")) {
                    mHintList.add("")
                } else {
                    mHintList.add(1, "$mMercNm；")
                }
            }
        }

        // Only slots 0 and 1 can hold text at this point, so the initial hint is just date plus
        // merchant.
        tvHint.text = mHintList.getOrNull(0) + mHintList.getOrNull(1)
        // Visibility is changed only when the text is non-blank. Otherwise it keeps whatever the
        // layout sets.
        if (!TextUtils.isEmpty(tvHint.text.toString().trim { it <= ' ' })) {
            tvHint.visibility = View.VISIBLE
        }

        // Listens for the two scan actions that LocalReceiver handles. The registration is matched
        // by unregisterReceiver in onDestroy.
        val intentFilter = IntentFilter().apply {
            addAction("com.alberix.huilaidian.merchant.action.scan.list")
            addAction("com.alberix.huilaidian.merchant.action_scan_sn")
        }
        mLocalReceiver = LocalReceiver()
        registerReceiver(mLocalReceiver, intentFilter)
    }

    override fun hideProgress() {

    }

    /**
     * Replaces one slot, then joins all non-empty slots in index order. Example: slot 0 "A至B；" and
     * slot 2 "T；" give "A至B；T；". index must be below the list size, which is 7 for type 100 and 2
     * otherwise.
     */
    fun modifyHint(index: Int, hint: String) {
        tvHint.visibility = View.VISIBLE
        mHintList[index] = hint
        var content = ""
        for (str in mHintList) {
            if (str.isNotEmpty()) {
                content += str
            }
        }
        tvHint.text = content
        // The hint is hidden again when every slot is empty.
        if (TextUtils.isEmpty(content)) {
            tvHint.visibility = View.GONE
        } else {
            tvHint.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mLocalReceiver)
    }

    override fun setContentView(): Int {
        return R.layout.activity_filtrate_kind
    }

    /**
     * A serial and a device type exclude each other, so returnResult sends at most one of them as
     * non-empty.
     */
    fun setDeviceSn(devSn: String?) {
        this.mDevSn = devSn
        mDevType = ""
    }

    fun setDeviceType(devType: String?) {
        this.mDevType = devType
        mDevSn = ""
    }

    fun setFiltrateDate(date: String) {
        this.mStrDate = date
    }

    /**
     * Also called by reset to put back the default month range.
     */
    fun setFiltrateDate(beg_dt: String?, end_dt: String?) {
        this.mBegDate = beg_dt
        this.mEndDate = end_dt
    }

    fun setFiltrateMerc(merc_id: String, merc_name: String) {
        this.mMercId = merc_id
        this.mMercNm = merc_name
    }

    fun setFiltrateSerial(serial: String) {
        this.mSerial = serial
    }

    fun setFiltrateTerminal(terminal: String) {
        this.mTrmNo = terminal
    }

    fun setPayType(payType: String) {
        this.mPayType = payType
    }

    fun setTxnCd(txnCd: String) {
        this.mTransaction = txnCd
    }

    override fun showProgress() {

    }

    /**
     * Declared after initViews in the source, but as a property initializer it is created with the
     * activity, before initViews runs.
     */
    private val mFragmentList = mutableListOf<Fragment>()

    /**
     * Reads from the same list object that initFragment fills, so the pages are the fragments
     * stored in the activity's fields.
     */
    private inner class MyPagerAdapter(fm: FragmentManager, private val fragmentList: List<Fragment>?) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentList!![position]
        }

        override fun getCount(): Int {
            return fragmentList!!.size
        }
    }

    /**
     * Handles the broadcasts registered in initViews. A terminal scan is only logged. A serial
     * scan is parsed and passed to the serial fragment.
     */
    internal inner class LocalReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            action ?: return

            when (action) {
                "com.alberix.huilaidian.merchant.action.scan.list" -> {
                    val terminalId = intent.getStringExtra(OperatorFuncs.DATA)
                    LogUtils.d(terminalId)
                    return
                }
                "com.alberix.huilaidian.merchant.action_scan_sn" -> {
                    val deviceSN: String = intent.getStringExtra(OperatorFuncs.DATA)
                    // The serial follows the marker "sn_no=", which is 6 characters long, hence
                    // the +6 offsets below.
                    val snNoIndex = deviceSN.indexOf("sn_no=")
                    LogUtils.d("indexOf:" + snNoIndex + "\ncode:" + deviceSN)
                    if (-1 == snNoIndex) {
                        ToastUtils.show("设备不匹配")
                        return
                    }
                    try {
                        val substring = deviceSN.substring(snNoIndex + 6)
                        // Codes starting with "SP" take 17 characters and codes starting with
                        // "NLP5" take 12. Example: marker at index 10 with an "SP" code gives
                        // substring(16, 33).
                        if (substring.startsWith("SP")) {
                            val result = deviceSN.substring(snNoIndex + 6, snNoIndex + 6 + 17)
                            mSerialFragment?.afterScan(result)
                        } else if (substring.startsWith("NLP5")) {
                            val result = deviceSN.substring(snNoIndex + 6, snNoIndex + 6 + 12)
                            mSerialFragment?.afterScan(result)
                        } else {
                            ToastUtils.show("设备不匹配")
                        }
                    } catch (e: Exception) {
                        ToastUtils.show("暂不支持此二维码")
                    }
                }
            }
        }
    }
}
