/*
 * Builds one of two payment panels that work as a pair. create() makes the main panel: a close
 * icon, the app name as the title, the amount, the current channel row and a pay button.
 * createBack() makes a channel picker with a back icon and a list of options. The channel flags
 * and the selected channel are static, so a pick made on a picker panel is what the main panel
 * shows the next time its getRoot() is called. getRoot() builds the tree once, but it refreshes
 * the channel label, the pay button id and, in picker mode, the option list on every call.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.log.MidLog;
import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.DrawableUtil;
import com.tellelix.sdk.pay.PayPanel;
import com.tellelix.sdk.pay.ids.ImageIds;
import com.tellelix.sdk.pay.ids.ViewIds;

public class YybPayView extends BaseView implements PayPanel {
    private LinearLayout root;
    /**
     * Set by the factory. When true, the option list is built; when false, the amount, the channel
     * row and the pay button are built.
     */
    private boolean isBackMode = false;
    private int iconId;
    private String iconName;
    private String title;
    private LinearLayout channelList;
    private TextView channelLabel;
    private TextView priceLabel;
    private TextView diamondLabel;
    private TextView payButton;
    /**
     * Panel height passed to dp() in buildView: 260 from create() and 230 from createBack().
     */
    private int height;
    /**
     * Static, so it is shared by every instance. setChannelFlags on one panel decides the list
     * that any picker panel builds on its next getRoot().
     */
    private static int channelFlags;
    /**
     * Static selection that starts at the WeChat Pay id. Option clicks write it, and
     * refreshChannelLabel reads it.
     */
    private static int selectedChannel = ViewIds.getWechatPayId();

    /**
     * Private, so instances come only from create() or createBack(). Both set the mode fields
     * before getRoot() can build.
     */
    private YybPayView(Context context) {
        super(context);
    }

    public static YybPayView create(Context context) {
        YybPayView yybPayView = new YybPayView(context);
        yybPayView.isBackMode = false;
        yybPayView.iconName = "yyb_close.png";
        yybPayView.iconId = ViewIds.getCloseId();
        // The title is looked up here, at creation, so it is empty if getAppName fails.
        yybPayView.title = yybPayView.getAppName();
        yybPayView.height = 260;
        return yybPayView;
    }

    /**
     * Each option label carries the cancel id, the same id the back icon gets in createBack, so
     * the shared listener sees an option click the same way as a back press. The click first
     * stores channelId in the static selectedChannel, so the choice is already recorded when the
     * listener runs.
     */
    private void addPayOption(final int channelId,String imageName,String text) {
        if (channelList == null) {
            return;
        }
        final TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        label.setTextColor(Color.parseColor("#3d3d3f"));
        label.setCompoundDrawablePadding(dp(5));
        final Drawable image = loadDrawable(imageName);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to a dp(32)
        // square first.
        image.setBounds(0, 0, dp(32), dp(32));
        label.setCompoundDrawables(image, null, null, null);
        label.setGravity(Gravity.CENTER);
        label.setClickable(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(50));
        params.setMargins(dp(25), 0, 0, 0);
        label.setLayoutParams(params);

        label.setId(ViewIds.getCancelId());
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YybPayView.selectedChannel = channelId;
                getClickListener().onClick(label);
            }
        });
        channelList.addView(label);
    }

    public static YybPayView createBack(Context context) {
        YybPayView yybPayView = new YybPayView(context);
        yybPayView.isBackMode = true;
        yybPayView.iconName = "yyb_back.png";
        yybPayView.iconId = ViewIds.getCancelId();
        yybPayView.title = "选择支付方式";
        yybPayView.height = 230;
        return yybPayView;
    }

    /**
     * The button gets no id here. refreshChannelLabel sets its id to selectedChannel on each
     * getRoot(), so the listener receives the chosen channel's id when the button is pressed.
     */
    private void buildPayButton() {
        TextView button = new TextView(getContext());
        payButton = button;
        button.setText("确认支付");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        button.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#3389ec"), 10));
        button.setOnClickListener(getClickListener());
        LinearLayout.LayoutParams payParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(39));
        payParams.setMargins(dp(20), 30, dp(20), 0);

        root.addView(button, payParams);
    }

    private void buildAmountRow() {
        // Two centered lines: the diamond count at size 15 above the price at size 35. setProduct
        // fills both.
        LinearLayout diamondLayout = new LinearLayout(getContext());
        diamondLayout.setOrientation(LinearLayout.VERTICAL);
        diamondLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        diamondLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        diamondLabel = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dp(10), 0, 0);
        diamondLabel.setLayoutParams(params);
        diamondLabel.setGravity(Gravity.CENTER);
        diamondLabel.setTextColor(Color.BLACK);
        diamondLabel.setPadding(0, dp(3), 0, dp(2));
        diamondLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        diamondLayout.addView(diamondLabel);

        priceLabel = new TextView(getContext());
        priceLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        priceLabel.setGravity(Gravity.CENTER);
        priceLabel.setTextColor(Color.BLACK);
        priceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
        priceLabel.setPadding(0, dp(2), 0, dp(3));
        diamondLayout.addView(priceLabel);

        root.addView(diamondLayout);
    }

    private void buildChannelRow() {
        // The whole row is clickable and carries the pay-channel id. Its label text and icon are
        // not set here; refreshChannelLabel fills them.
        RelativeLayout channelRow = new RelativeLayout(getContext());
        channelRow.setBackgroundColor(0xFFFFFFFF);
        channelRow.setGravity(Gravity.CENTER_VERTICAL);
        channelRow.setClickable(true);
        channelRow.setId(ImageIds.getPayChannelId());
        channelRow.setOnClickListener(getClickListener());

        TextView line = new TextView(getContext());
        line.setBackgroundColor(Color.parseColor("#dedee0"));
        // A 1-pixel divider along the top of the row, inset dp(20) on each side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(dp(20), 0, dp(20), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        line.setLayoutParams(params);
        channelRow.addView(line);

        channelLabel = new TextView(getContext());
        channelLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        channelLabel.setTextColor(Color.parseColor("#89898b"));
        channelLabel.setCompoundDrawablePadding(dp(5));
        channelLabel.setGravity(Gravity.CENTER);
        channelLabel.setClickable(true);
        channelLabel.setPadding(0, dp(4), 0, dp(4));

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.setMargins(dp(20), dp(8), 0, dp(8));
        channelLabel.setLayoutParams(params2);
        channelRow.addView(channelLabel);

        // Arrow pinned to the right edge, dp(20) in, and centered vertically.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(loadDrawable("yyb_arrow_right.png"));
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParams.setMargins(0, 0, dp(20), 0);
        imageView.setLayoutParams(arrowParams);
        channelRow.addView(imageView);

        LinearLayout.LayoutParams payParams = new LinearLayout.LayoutParams(dp(350), dp(50));
        payParams.setMargins(0, dp(10), 0, 0);

        root.addView(channelRow, payParams);
    }

    private void buildChannelContainer() {
        // Starts empty. refreshChannels fills it on every getRoot().
        LinearLayout channels = new LinearLayout(getContext());
        channelList = channels;
        channels.setOrientation(LinearLayout.VERTICAL);
        channels.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(channels);
    }

    private void buildTitleBar() {
        RelativeLayout titleRow = new RelativeLayout(getContext());
        titleRow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

        TextView titleBar = new TextView(getContext());
        titleBar.setText(title);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setTextColor(Color.BLACK);
        titleBar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleRow.addView(titleBar);

        // The icon's id and image come from the factory: the close id with yyb_close.png in main
        // mode, and the cancel id with yyb_back.png in picker mode.
        ImageView bar = new ImageView(getContext());
        bar.setId(iconId);
        bar.setOnClickListener(getClickListener());
        bar.setImageDrawable(loadDrawable(iconName));
        bar.setPadding(dp(20), dp(10), dp(10), dp(10));
        titleRow.addView(bar);

        TextView line = new TextView(getContext());
        line.setBackgroundColor(Color.parseColor("#dedee0"));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineParams);
        titleRow.addView(line);

        root.addView(titleRow);
    }

    private void buildView() {
        MidLog.d("pay yyb create view");
        LinearLayout layout = new LinearLayout(getContext());
        root = layout;
        layout.setOrientation(LinearLayout.VERTICAL);
        // Width dp(350) and height dp(height), so the two modes differ only in height at this
        // level.
        layout.setLayoutParams(new LinearLayout.LayoutParams(dp(350), dp(height)));
        layout.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#FFFFFF"), 15));

        buildTitleBar();
        // The title bar is built in both modes. The mode then picks the remaining rows.
        if (isBackMode) {
            buildChannelContainer();
        } else {
            buildAmountRow();
            buildChannelRow();
            buildPayButton();
        }
    }

    /**
     * Resolves the application label through its string resource. If the label is not a resource,
     * labelRes is 0 and getString throws; the exception is printed and an empty title is returned.
     */
    private String getAppName() {
        try {
            Context context = getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void refreshChannelLabel() {
        // Runs on every getRoot(), so the pay button's id always follows the latest selection.
        if(payButton!=null){
            payButton.setId(selectedChannel);
        }
        if (channelLabel != null) {
            // The Alipay id shows 支付宝支付 with yyb_ali.png. The WeChat Pay id, and any other value
            // such as 0 from a blank option, shows 微信支付 with yyb_wx.png, while payButton still
            // takes the raw value as its id.
            String text = "微信支付";
            String imageName = "yyb_wx.png";
            if (selectedChannel == ViewIds.getWechatPayId()) {
                text = "微信支付";
                imageName = "yyb_wx.png";
            } else if (selectedChannel == ViewIds.getAlipayId()) {
                text = "支付宝支付";
                imageName = "yyb_ali.png";
            }
            channelLabel.setText(text);
            Drawable image = loadDrawable(imageName);
            image.setBounds(0, 0, dp(32), dp(32));
            channelLabel.setCompoundDrawables(image, null, null, null);
        }
    }

    private void refreshChannels() {
        // Only picker mode has a list. It is cleared and rebuilt from the static flags on every
        // getRoot(), so options do not pile up and a new mask shows on the next call. Options
        // follow bit order: 0x60 puts Alipay above WeChat Pay.
        if (isBackMode) {
            if (channelList != null) {
                channelList.removeAllViews();
            }
            // bits 0-2 add options without id, image or text
            if (((channelFlags >> 0) & 0x1) == 0x1) {
                addPayOption(0, "", "");
            }
            if (((channelFlags >> 1) & 0x1) == 0x1) {
                addPayOption(0, "", "");
            }
            if (((channelFlags >> 2) & 0x1) == 0x1) {
                addPayOption(0, "", "");
            }
            // bit 5: Alipay
            if (((channelFlags >> 5) & 0x1) == 0x1) {
                addPayOption(ViewIds.getAlipayId(),"yyb_ali.png", "支付宝支付");
            }
            // bit 6: WeChat Pay
            if (((channelFlags >> 6) & 0x1) == 0x1) {
                addPayOption(ViewIds.getWechatPayId(),"yyb_wx.png", "微信支付");
            }
        }
    }

    @Override
    public PayPanel setChannelFlags(int channelFlags) {
        // Only stores the mask. Nothing changes on screen until the next getRoot() rebuilds the
        // list.
        YybPayView.channelFlags = channelFlags;
        return this;
    }

    @Override
    public PayPanel setProduct(String product, double price) {
        // Both labels are null before getRoot(), so calls made earlier are dropped. The diamond
        // count is ten per unit of price, truncated to int: 6.0 gives 60 and 0.99 gives 9.
        if (diamondLabel != null) {
            diamondLabel.setText("钻石 × " + (int) (10.0 * price));
        }
        if (priceLabel != null) {
            // Shows the text converted from the "&yen" entity, followed by the price as Java
            // prints a double, for example 6.0.
            priceLabel.setText("" + Html.fromHtml("&yen") + price);
        }
        return this;
    }

    @Override
    public String getInput(int index) {
        return null;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public View getRoot() {
        if (root == null) {
            buildView();
        }
        // The refresh steps also run right after the first build, so a new panel shows the current
        // static selection and flags.
        refreshChannelLabel();
        refreshChannels();
        return root;
    }
}
