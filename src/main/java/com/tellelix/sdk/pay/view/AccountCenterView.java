/*
 * Builds the account-center panel: a close button with a logo, a read-only user-name row, a row of
 * four icons, a divider, and a bottom row for switching account or hiding the floating window.
 * getRoot creates the views once. On every call it runs refreshUserInfo, which reads the cached
 * real-name result and login info to set the user name, the real-name icon's image and
 * clickability, and the service icon's id. Each clickable child sends its clicks to the listener
 * from getClickListener, which tells them apart by view id, so the ids set here and in
 * refreshUserInfo decide what each tap does.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.common.MidCache;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.DrawableUtil;
import com.tellelix.sdk.pay.FieldRow;
import com.tellelix.sdk.pay.ids.ImageIds;
import com.tellelix.sdk.pay.ids.ViewIds;

public class AccountCenterView extends BaseView {

    /**
     * Root view. It stays null until getRoot first builds it.
     */
    private LinearLayout container;
    /**
     * Kept in fields because refreshUserInfo changes them after building. Each is assigned inside
     * its add method, which is why refreshUserInfo null-checks them.
     */
    private FieldRow userNameField;
    private ImageView realNameIcon, serviceIcon;

    public AccountCenterView(Context context) {
        super(context);
    }

    private void refreshUserInfo() {

        // The real-name icon gets its image only here, so it is blank until the first refresh.
        if (realNameIcon != null) {//实名
            MidRealNameResult result = MidCache.getCache("mid_real_name_info", MidRealNameResult.class);
            // Only hasIdAuth equal to 1 counts as verified. A missing cache entry or any other
            // value shows the notice image and keeps the icon clickable.
            if (result != null && result.hasIdAuth == 1) {
                realNameIcon.setImageDrawable(loadDrawable("idcard_ approve_icon.png"));
                // Clearing the listener makes the verified icon inert, so tapping it does nothing.
                realNameIcon.setOnClickListener(null);
            } else {
                realNameIcon.setImageDrawable(loadDrawable("idcard_notice_login.png"));
                realNameIcon.setOnClickListener(getClickListener());
            }
        }

        MidLoginInfo info = MidCache.getCache("mid_login_info", MidLoginInfo.class);

        // With no cached login info none of the code below runs. The name row keeps its hint, and
        // the service icon keeps whatever id it already had; this class sets none before this
        // point.
        if (info != null) {
            if (userNameField != null) {
                userNameField.setValue(TextUtils.isEmpty(info.userName) ? "guest" : info.userName);//用户名为空时显示 guest
            }
            if (serviceIcon != null) {//客服
                // Only the service icon's id changes here, not its listener. An empty qq field
                // routes the tap under serviceWithoutQqId; otherwise it goes under
                // customerServiceId.
                if (TextUtils.isEmpty(info.qq)) {//qq为空
                    serviceIcon.setId(ViewIds.serviceWithoutQqId());
                } else {
                    serviceIcon.setId(ImageIds.customerServiceId());//咨询客服
                }
            }
        }


    }

    /**
     * Lays four icons across one horizontal row, then adds a divider line below it. Every icon
     * uses the same params: 60dp by 75dp, 5dp side margins and weight 1. The row's leftover width
     * is therefore shared evenly among the four.
     */
    private void addBottomIcons() {
        LinearLayout rowContainer = new LinearLayout(getContext());
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.setMargins(0, dp(15), 0, 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(60), dp(75));
        params.setMargins(dp(5), 0, dp(5), 0);
        params.weight = 1;

        ImageView safeIcon = new ImageView(getContext());
        safeIcon.setImageDrawable(loadDrawable("safe.png"));
        safeIcon.setLayoutParams(params);
        safeIcon.setId(ImageIds.safetyId());
        safeIcon.setOnClickListener(getClickListener());

        // Stored in a field and given no id here; refreshUserInfo assigns its id from the cached
        // qq value.
        serviceIcon = new ImageView(getContext());
        serviceIcon.setImageDrawable(loadDrawable("service_login.png"));
        serviceIcon.setOnClickListener(getClickListener());

        ImageView noticeIcon = new ImageView(getContext());
        noticeIcon.setId(ViewIds.noticeId());
        noticeIcon.setImageDrawable(loadDrawable("notice_login.png"));
        noticeIcon.setLayoutParams(params);
        noticeIcon.setOnClickListener(getClickListener());

        // Created with no image and no listener; refreshUserInfo supplies both according to the
        // real-name status.
        realNameIcon = new ImageView(getContext());
        realNameIcon.setId(ImageIds.realNameId());

        // A TextView with only a background color serves as a 2dp divider line that spans the
        // width minus 15dp margins on each side.
        TextView line = new TextView(getContext());
        line.setBackgroundColor(Color.parseColor("#EAE8ED"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(2));
        lineParams.setMargins(dp(15), dp(20), dp(15), 0);

        rowContainer.addView(safeIcon, params);
        rowContainer.addView(serviceIcon, params);
        rowContainer.addView(noticeIcon, params);
        rowContainer.addView(realNameIcon, params);

        container.addView(rowContainer, scrollParams);
        container.addView(line, lineParams);
    }

    /**
     * Wraps the user-name row in a container centered horizontally. The row is read-only and shows
     * its hint until refreshUserInfo sets a name.
     */
    private void addGuestRow() {
        LinearLayout rowContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        userNameField = new FieldRow(getContext()).icon(loadDrawable("user_icon_sdk.png")).inputType(InputType.TYPE_CLASS_TEXT).hint("游客登录").build();
        userNameField.setTextSize(dp(6));
        userNameField.setTextColor(Color.parseColor("#474747"));
        userNameField.setEditable(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(50));
        params.setMargins(dp(15), dp(20), dp(15), 0);
        rowContainer.addView(userNameField, params);
        container.addView(rowContainer, scrollParams);
    }

    /**
     * Builds a RelativeLayout with a short vertical divider in the center, the switch-account
     * group to its left and the hide-window group to its right. Both groups are positioned by the
     * divider's id, so the divider must carry that id before layout happens.
     */
    private void addFloatViewRow() {
        RelativeLayout rowContainer = new RelativeLayout(getContext());
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.setMargins(dp(15), dp(10), dp(15), dp(10));

        LinearLayout leftRow = new LinearLayout(getContext());
        leftRow.setOrientation(LinearLayout.HORIZONTAL);
        leftRow.setGravity(Gravity.CENTER_VERTICAL);
        leftRow.setId(ViewIds.moreId());

        RelativeLayout.LayoutParams leftContainerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Id given to the divider so the LEFT_OF and RIGHT_OF rules below can find it;
        // RelativeLayout resolves those rules among this row's children.
        int bgId = 768;
        ImageView show = new ImageView(getContext());
        show.setImageDrawable(loadDrawable("more_sdk_login.png"));
        leftRow.addView(show, params);
        TextView one = new TextView(getContext());
        one.setTextColor(Color.parseColor("#474747"));
        one.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        one.setText("切换账号");
        one.setPadding(dp(5), 0, 0, 0);
        leftRow.addView(one, params);
        rowContainer.addView(leftRow, leftContainerParams);

        TextView line = new TextView(getContext());
        line.setBackgroundColor(Color.parseColor("#EAE8ED"));
        // The divider is 2dp wide and 20dp tall and centered in the row. Its side margins hold the
        // two groups away from it.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(dp(2), dp(20));
        lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lineParams.leftMargin = dp(30);
        lineParams.rightMargin = dp(25);
        rowContainer.addView(line, lineParams);
        line.setId(bgId);

        // The rule stores only the id value and is resolved at layout time, so adding it after
        // leftRow was attached still takes effect.
        leftContainerParams.addRule(RelativeLayout.LEFT_OF, bgId);

        RelativeLayout.LayoutParams hideParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hideParams.leftMargin = dp(20);
        hideParams.rightMargin = dp(20);
        // leftRow carries moreId, so a tap anywhere in the icon-plus-text group reaches the
        // listener under that id.
        leftRow.setOnClickListener(getClickListener());

        LinearLayout hideRow = new LinearLayout(getContext());
        hideRow.setOrientation(LinearLayout.HORIZONTAL);
        hideRow.setGravity(Gravity.CENTER);
        // The whole group carries hideFloatViewId and the listener, not just the close image, so
        // tapping either the image or the text triggers it.
        hideRow.setId(ImageIds.hideFloatViewId());
        // Match-parent width combined with RIGHT_OF fills the space from the divider to the row's
        // right edge, and the group's CENTER gravity centers its children in that space.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.RIGHT_OF, bgId);
        LinearLayout.LayoutParams otherParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView close = new ImageView(getContext());
        close.setImageDrawable(loadDrawable("close_floatview.png"));
        TextView other = new TextView(getContext());
        other.setTextColor(Color.parseColor("#474747"));
        other.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        other.setText("隐藏悬浮窗口");
        other.setPadding(dp(5), 0, 0, 0);
        hideRow.addView(close, otherParams);
        hideRow.addView(other, otherParams);
        rowContainer.addView(hideRow, containerParams);
        hideRow.setOnClickListener(getClickListener());
        container.addView(rowContainer, scrollParams);
    }

    /**
     * Stacks a right-aligned close button above a centered 150dp by 50dp logo in one vertical
     * wrapper. The close button's padding enlarges the view beyond its image, which widens the
     * area that registers a tap under getCloseId.
     */
    private void addCloseRow() {
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(loadDrawable("close.png"));
        iv.setPaddingRelative(dp(25), dp(5), dp(5), dp(5));
        iv.setId(ViewIds.getCloseId());
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.RIGHT;
        closeParams.rightMargin = dp(15);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(dp(150), dp(50));
        logoParams.setMargins(dp(75), dp(2), dp(75), 0);
        logoParams.gravity = Gravity.CENTER_HORIZONTAL;
        ImageView logo = new ImageView(getContext());
        logo.setImageDrawable(loadDrawable("qijiuyou.png"));
        LinearLayout bg = new LinearLayout(getContext());
        bg.setOrientation(LinearLayout.VERTICAL);
        bg.setGravity(Gravity.CENTER_VERTICAL);
        topParams.topMargin = dp(5);
        bg.addView(iv, closeParams);
        bg.addView(logo, logoParams);
        iv.setOnClickListener(getClickListener());
        container.addView(bg, topParams);
    }

    /**
     * A fixed 330dp by 310dp card. The four add calls fill it top to bottom in call order, and
     * each needs container to exist already.
     */
    private void buildLayout() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(dp(330), dp(310)));
        container.setBackground(DrawableUtil.createRoundRect(0xFFF7F7F7, 15));

        //关闭　＋　logo
        this.addCloseRow();
        //游客登录
        this.addGuestRow();
        // 安全 / 客服　/ 通知　/ 实名
        this.addBottomIcons();
        //隐藏悬浮窗
        this.addFloatViewRow();


    }

    @Override
    public String getInput(int atIndex) {
        // No editable input here, so every index yields null.
        return null;
    }

    @Override
    public boolean isCancelable() {
        // Unlike the bind and change-phone panels, this one reports itself as cancelable.
        return true;
    }

    @Override
    public View getRoot() {
        if (container == null) {
            this.buildLayout();
        }
        // Refreshing on every call lets a reopened panel pick up a new login, name or real-name
        // result from the cache.
        this.refreshUserInfo();
        return container;
    }

}
