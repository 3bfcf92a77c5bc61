/*
 * Filter page for choosing a device type and then a device from a list. onViewCreated sets up the
 * list and asks the presenter for types and for all devices. The results arrive in onTypesSuccess
 * and onAllDevicesSuccess, in either order. Both handlers share mSelectedType and mDevices, and
 * refreshDataByType uses them to filter the list. Each choice is passed to the host
 * FiltrateKindActivity as a hint in slot 6, along with the type or serial.
 */
package com.newland.satrpos.starposmanager.module.filtrate.device

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alberix.huilaidian.merchant.apiservice.device.DeviceInfo
import com.alberix.huilaidian.merchant.apiservice.device.DeviceType
import com.alberix.huilaidian.merchant.base.BaseView
import com.newland.satrpos.starposmanager.R
import com.newland.satrpos.starposmanager.adapter.BaseListAdapter
import com.newland.satrpos.starposmanager.base.BaseMVPFragment
import com.newland.satrpos.starposmanager.module.filtrate.FiltrateKindActivity
import com.newland.satrpos.starposmanager.widget.flowlayout.TagFlowLayout

class FiltrateDeviceFragment : BaseMVPFragment<IFiltrateDeviceView, IFiltrateDevicePresenter>(), IFiltrateDeviceView {

    /**
     * The tag view currently styled as selected. It is restyled through typeSelected whenever
     * another tag takes its place.
     */
    private var mTypeView: View? = null
    /**
     * Stays null until a tag is clicked. If devices arrive after a type was picked, this is used
     * to filter them.
     */
    private var mSelectedType: DeviceType? = null
    /**
     * The full, unfiltered device list, which every filter starts from.
     */
    private var mDevices: List<DeviceInfo>? = null
    private var mTypeAdapter: DeviceTypeAdapter? = null
    private var mDeviceAdapter: DeviceInfoAdapter? = null

    /**
     * Stays null when the host is another activity. All calls on it are null-safe, so in that case
     * choices are simply not passed on.
     */
    internal var mFilterActivity: FiltrateKindActivity? = null

    /**
     * Set only by a device click. Choosing a type does not clear it.
     */
    internal var mSelectedDevice: DeviceInfo? = null

    override fun setContentView(): Int {
        return R.layout.fragment_filtrate_device
    }

    override fun initViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view is non-null here because super.onViewCreated has already run.
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(com.newland.satrpos.starposmanager.widget.DividerItemDecoration(context, 0, 2, ContextCompat.getColor(requireContext(), R.color.white_E9E9E9)))

        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()

        if (activity is FiltrateKindActivity) {
            mFilterActivity = activity as FiltrateKindActivity
        }

        // Both requests go out together, so each success handler checks what the other has already
        // stored.
        mPresenter.getDeviceTypes()
        mPresenter.getAllDevices()
    }

    override fun createPresenter(): IFiltrateDevicePresenter {
        return FiltrateDevicePresenter()
    }

    /**
     * Errors are shown by the host activity when it is a BaseView. Otherwise they are dropped.
     */
    override fun onFail(code: String?, msg: String?) {
        val activity = activity
        if (activity is BaseView) {
            activity.onFail(code, msg)
        }
    }

    override fun onTypesSuccess(types: List<DeviceType>) {

        // The adapter is kept in mTypeAdapter so the click listener below can look up the clicked
        // type.
        view!!.findViewById<TagFlowLayout>(R.id.typesFlowLayout).adapter = DeviceTypeAdapter(types).also { mTypeAdapter = it }
        view!!.findViewById<TagFlowLayout>(R.id.typesFlowLayout).setOnTagClickListener { view, position, parent ->
            // 清除设备列表中的选中状态
            val selectedPosition = mDeviceAdapter?.selectedPosition ?: -1
            // The old device row is redrawn without its highlight. If devices are loaded,
            // refreshDataByType then resets the selection to the first row.
            if (selectedPosition >= 0) {
                val pos: Int = mDeviceAdapter?.selectedPosition ?: 0
                mDeviceAdapter?.selectedPosition = -1
                mDeviceAdapter?.notifyItemChanged(pos)
            }

            val item: DeviceType? = mTypeAdapter?.getItem(position)
            item?.let {
                mSelectedType = item

                val typeStr = item.type ?: ""

                // An empty or null type produces an empty hint. For example, name "POS" with type
                // "1" produces the hint "POS；".
                val hint = if (typeStr.isEmpty()) "" else item.name + "；"
                mFilterActivity?.modifyHint(6, hint)
                mFilterActivity?.setDeviceType(item.type)
                // 按设备类型分类的结果
                mDeviceAdapter?.let { refreshDataByType(it, item) }
            }

            // The previously selected tag is restyled as normal and the clicked one as selected,
            // so only one tag looks selected at a time.
            mTypeView?.let {
                typeSelected(it, false)
            }
            mTypeView = view
            mTypeView?.let {
                typeSelected(it, true)
            }
            true
        }

        // Runs only when no type has been picked yet. If the type list is empty, childAt is null
        // and no tag is highlighted.
        if (mSelectedType == null) {
            // 默认全部
            val childAt = view!!.findViewById<TagFlowLayout>(R.id.typesFlowLayout).getChildAt(0)
            mTypeView?.let {
                typeSelected(it, false)
            }
            mTypeView = childAt
            mTypeView?.let {
                typeSelected(it, true)
            }
        }
    }

    override fun onAllDevicesSuccess(devices: MutableList<DeviceInfo>) {
        // Stored before filtering so later type clicks can filter from the full list.
        mDevices = devices
        // When the fragment has no context, the list is not built.
        context?.let { context ->
            val rv = view!!.findViewById<RecyclerView>(R.id.recyclerView)
            // A new adapter is created on each response, and its selectedPosition starts at 0.
            val adapter = DeviceInfoAdapter(context).also { mDeviceAdapter = it }
            adapter.setOnClickListener(object : BaseListAdapter.OnItemClickListener<DeviceInfo> {
                override fun onClick(info: DeviceInfo, position: Int) {
                    mSelectedDevice = info

                    // Both the old and the new row are redrawn, so only one stays highlighted. For
                    // example, moving from 0 to 3 redraws rows 0 and 3.
                    val pos: Int = adapter.selectedPosition
                    adapter.selectedPosition = position
                    adapter.notifyItemChanged(pos)
                    adapter.notifyItemChanged(adapter.selectedPosition)

                    // A device with no type clears the hint and serial in the activity.
                    val hint = if (info.devType == null) "" else info.devSn + "；"
                    mFilterActivity?.modifyHint(6, hint)
                    mFilterActivity?.setDeviceSn(if (info.devType == null) "" else info.devSn)
                }
            })
            // A type picked before the devices arrived is applied now.
            if (mSelectedType != null) {
                mDeviceAdapter?.let { refreshDataByType(it, mSelectedType) }
            } else {
                adapter.refreshData(devices)
            }
            rv.adapter = adapter
        }
    }

    /**
     * 筛选设备
     * @param deviceAdapter 设备列表适配器
     * @param selectType 选中的设备类型
     */
    private fun refreshDataByType(deviceAdapter: DeviceInfoAdapter, selectType: DeviceType?) {
        // The first row of the new list is highlighted. If devices have not loaded yet, the method
        // returns with nothing refreshed.
        deviceAdapter.selectedPosition = 0
        val dataList: List<DeviceInfo> = mDevices ?: return
        val resultList: List<DeviceInfo>
        // A null or empty type means all devices. Otherwise, devices are kept when their type
        // matches, or when they have no type at all. For example, type "2" keeps devices of type
        // "2" plus untyped ones. The match uses mSelectedType, which both callers have already set
        // to selectType.
        resultList = if (selectType?.type.isNullOrEmpty()) {
            dataList
        } else {
            dataList.filter { info ->
                info.devType == null || mSelectedType?.type == info.devType?.type
            }
        }
        deviceAdapter.refreshData(resultList)
    }

    /**
     * Selection is shown through the background, the text color and View.isSelected, and all three
     * are set together.
     */
    private fun typeSelected(view: View, isSelected: Boolean) {
        val textView: TextView? = view.findViewById(R.id.tv)
        val linearLayout: View? = view.findViewById(R.id.ll_item)
        if (isSelected) {
            linearLayout?.setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
            textView?.setTextColor(ContextCompat.getColor(view.context, R.color.color_3399FF))
        } else {
            linearLayout?.setBackgroundResource(R.drawable.shape_bg_filtrate_normal)
            textView?.setTextColor(ContextCompat.getColor(view.context, R.color.color_A5A5A5))
        }
        view.isSelected = isSelected
    }
}
