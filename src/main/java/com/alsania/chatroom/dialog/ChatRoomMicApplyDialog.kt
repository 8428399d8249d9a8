/*
 * Shows a chat room's seat-application dialog as tabbed pages: an application list always, and a
 * manager list only when hasPermission is true. newInstance stores the room id and the flag in
 * both fields and arguments, and onCreate reads them again and registers with EventBus.
 * onViewCreated builds the tab entries and the pages and links the tab layout to the ViewPager;
 * onDismiss unregisters. One ChatRoomRefreshApplyEvent refreshes both pages through two
 * subscribers. tvOption posts an apply or a cancel event depending on the label that
 * getOptionState last set.
 */
package com.alsania.chatroom.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alsania.army.BaseBindingDialog
import com.alsania.army.BaseFragment
import com.alsania.chatroom.ChatRoomActivity
import com.alsania.chatroom.ChatRoomApplyFragment
import com.alsania.chatroom.ChatRoomManagerFragment
import com.alsania.chatroom.adapter.MicApplyAdapter
import com.alsania.chatroom.event.ChatRoomMicOptionEvent
import com.alsania.chatroom.event.ChatRoomRefreshApplyEvent
import com.alsania.config.AudienceDialogController
import com.alsania.ui.R
import com.alsania.ui.binding.MicApplyBinding
import com.alsania.utils.AudioPermissionHelper
import com.alsania.utils.DensityUtil
import com.alsania.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomMicApplyDialog : BaseBindingDialog<MicApplyBinding>(),View.OnClickListener{
    private lateinit var mActivity: ChatRoomActivity
    private var roomId = 0
    /**
     * Holds the tab titles. Its size is the page count the adapter reports: 1 without permission,
     * 2 with it.
     */
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private var pagerAdapter: MyPagerAdapter? = null
    private var adapter: MicApplyAdapter? = null
    /**
     * Runs parallel to mTabEntities, so index i is the page for tab i.
     */
    private val fragments: ArrayList<BaseFragment> = ArrayList()
    private lateinit var chatRoomApplyFragment: ChatRoomApplyFragment
    private lateinit var chatRoomManagerFragment: ChatRoomManagerFragment
    private var hasPermission = false
    /**
     * These are public so that code holding this dialog can set them; initFragment passes the
     * dialog to both pages. They are sent unchanged in cancelApplyMic, defaulting to an empty
     * string and -1.
     */
    var myApplyId = ""
    var myApplySeat = -1
    companion object {
        fun newInstance(activity: ChatRoomActivity, hasPermission:Boolean): ChatRoomMicApplyDialog {
            val dialog = ChatRoomMicApplyDialog()
            dialog.arguments = Bundle().apply { putInt("roomId", activity.roomId); putBoolean("hasPermission", hasPermission) }
            dialog.mActivity = activity
            dialog.roomId = activity.roomId
            dialog.hasPermission = hasPermission
            // 443dp becomes 1329px at a density of 3.0.
            dialog.setContentHeight(DensityUtil.dpToPx(443f))
            return dialog
        }
    }

    override fun newViewBinding(inflater: LayoutInflater, container: ViewGroup?): MicApplyBinding {
        return MicApplyBinding.inflate(layoutInflater,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clearing first keeps a repeated onViewCreated from adding duplicate tabs.
        mTabEntities.clear()
        mTabEntities.add(AudienceDialogController.TabItem("申请列表",-1))
        if (hasPermission){
            mTabEntities.add(AudienceDialogController.TabItem("管理列表",-1))
        }
        viewRoot.tvOption.setOnClickListener(this)
        viewRoot.viewPager.setNoScroll(true)
        viewRoot.tabLayout.setTabData(mTabEntities)
        viewRoot.tabLayout.setIndicatorBounceEnable(false)
        viewRoot.tabLayout.setIndicatorAnimEnable(false)
        viewRoot.tabLayout.setTextsize(16f)
        // initFragment has to run before the adapter is attached, so that fragments already has an
        // entry for every tab the pager asks for.
        initFragment()
        pagerAdapter = MyPagerAdapter(childFragmentManager)
        viewRoot.viewPager.adapter = pagerAdapter
        viewRoot.viewPager.offscreenPageLimit = 0
        viewRoot.tabLayout.setIndicatorColor(resources.getColor(R.color.color_161823))
        // A tab position is used directly as a page index, which works because tabs and pages are
        // added in the same order.
        viewRoot.tabLayout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                viewRoot.viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })


    }

    // 0 hides the option button, 1 offers applying for a seat, 2 offers cancelling the application
    fun getOptionState(option:Int){
        // Case 0 also empties the text, so a later tap on tvOption matches neither label in
        // onClick.
        when (option) {
            0 -> {
                viewRoot.tvOption.setText("")
                viewRoot.tvOption.setVisibility(View.GONE)
            }
            1 -> {
                viewRoot.tvOption.setVisibility(View.VISIBLE)
                viewRoot.tvOption.setText("+申请连麦")
                viewRoot.tvOption.setTextColor(Color.parseColor("#9877ff"))
            }
            2 -> {
                viewRoot.tvOption.setVisibility(View.VISIBLE)
                viewRoot.tvOption.setText("撤销申请")
                viewRoot.tvOption.setTextColor(Color.parseColor("#cccccc"))

            }
            else -> {
            }
        }
    }

    fun initFragment(){
        // Cleared for the same reason as mTabEntities, so the two lists keep equal sizes.
        fragments.clear()
        // A recreated dialog gets its pages back from childFragmentManager, and the pager shows
        // those, so they are the ones kept here.
        chatRoomApplyFragment = childFragmentManager.fragments.filterIsInstance<ChatRoomApplyFragment>().firstOrNull()
            ?: ChatRoomApplyFragment.newInstance(mActivity,hasPermission,this)
        fragments.add(chatRoomApplyFragment)
        if (hasPermission){
            chatRoomManagerFragment = childFragmentManager.fragments.filterIsInstance<ChatRoomManagerFragment>().firstOrNull()
                ?: ChatRoomManagerFragment.newInstance(mActivity,hasPermission,this)
            fragments.add(chatRoomManagerFragment)
        }

    }


    override fun onClick(v: View) {
        if (Utils.isDoubleClick()){
            return
        }
        when(v.id){
            R.id.tvOption ->{
                val tv = v as TextView
                // When mActivity.sendGiftBindPhone() returns false, the tap stops here, before
                // either label is checked.
                if (!mActivity.sendGiftBindPhone()){
                    return
                }
                // The action is picked from the visible label, so these literals must match the
                // ones set in getOptionState exactly.
                if (tv.text == "+申请连麦"){
                    AudioPermissionHelper.audioPermission(this){
                        // Posted from the callback given to AudioPermissionHelper.audioPermission,
                        // with seat -1, whereas ChatRoomEmptyMicDialog passes the tapped seat.
                        EventBus.getDefault().post(ChatRoomMicOptionEvent.upOrApplyMic(roomId,-1))
                    }
                }else if (tv.text == "撤销申请"){
                    EventBus.getDefault().post(ChatRoomMicOptionEvent.cancelApplyMic(roomId,myApplySeat,myApplyId))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshApplyList(event: ChatRoomRefreshApplyEvent){
        // Relies on initFragment having set chatRoomApplyFragment; there is no isInitialized check
        // here as there is in the manager handler.
        chatRoomApplyFragment.getMicApplyList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshManagerList(event: ChatRoomRefreshApplyEvent){
        // chatRoomManagerFragment is only set when hasPermission is true, so without permission
        // this handler returns here.
        if (!::chatRoomManagerFragment.isInitialized){
            return
        }
        chatRoomManagerFragment.getMicsInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read again here, as a dialog that the system recreates is built without newInstance.
        mActivity = requireActivity() as ChatRoomActivity
        roomId = requireArguments().getInt("roomId")
        hasPermission = requireArguments().getBoolean("hasPermission")
        // This registration is paired with the unregister in onDismiss.
        EventBus.getDefault().register(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventBus.getDefault().unregister(this)
    }
    /**
     * The `!!` throws if a null manager is passed; the dialog passes childFragmentManager, so the
     * pages are child fragments of this dialog.
     */
    inner class MyPagerAdapter(fragmentManager: FragmentManager?) :
        FragmentPagerAdapter(fragmentManager!!) {

        /**
         * getCount reads mTabEntities while getItem reads fragments; the two agree because both
         * are filled from hasPermission in the same order.
         */
        override fun getCount(): Int {
            return mTabEntities.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTabEntities[position].tabTitle
        }

        /**
         * FragmentPagerAdapter calls this only when its manager holds no fragment under that
         * page's tag; otherwise it reattaches the existing one.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged treat every page as gone, so each page is
         * re-placed rather than kept where it was.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}
