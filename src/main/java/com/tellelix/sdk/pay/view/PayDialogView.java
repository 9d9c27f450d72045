/*
 * Builds a dialog for choosing a payment method: a header with the product line and a close icon,
 * a gray prompt strip, and a vertical list of payment channels. Callers use it as a PayPanel.
 * getRoot() first builds the tree; after that, setProduct fills the header text and
 * setChannelFlags rebuilds the channel list from a bit mask. The channel items and the close icon
 * share getClickListener() and carry ViewIds ids. The dialog reports itself as cancelable.
 */
package com.tellelix.sdk.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.sdk.pay.BaseView;
import com.tellelix.sdk.pay.DrawableUtil;
import com.tellelix.sdk.pay.PayPanel;
import com.tellelix.sdk.pay.ids.ViewIds;

public class PayDialogView extends BaseView implements PayPanel {
    private LinearLayout root;
    /**
     * Holds the channel tiles that setChannelFlags adds. It stays null until getRoot() runs.
     */
    private LinearLayout channelContainer;
    private TextView productText;

    public PayDialogView(Context context) {
        super(context);
    }

    /**
     * Appends one clickable dp(350) by dp(70) tile whose background is the image named by name. It
     * does nothing if the list has not been built yet.
     */
    private void addChannelItem(int id,String name) {
        if (channelContainer == null) {
            return;
        }
        LinearLayout channelItem = new LinearLayout(getContext());
        channelItem.setBackgroundColor(0xFF0000FF);
        channelItem.setBackground(loadDrawable(name));
        channelItem.setGravity(Gravity.CENTER);
        channelItem.setClickable(true);
        channelItem.setId(id);
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(dp(350), dp(70));
        channelItem.setLayoutParams(params);
        channelItem.setFocusable(true);
        channelItem.setOnClickListener(getClickListener());
        channelContainer.addView(channelItem);
    }

    private void buildHeader() {
        RelativeLayout header = new RelativeLayout(getContext());
        // The header is dp(60) tall, and productText fills all of it with centered text.
        header.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, dp(60)));

        productText = new TextView(getContext());
        productText.setTextColor(Color.BLACK);  //商品名称
        productText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        productText.setGravity(Gravity.CENTER);
        header.addView(productText, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, dp(60)));

        ImageView closeView = new ImageView(getContext());
        // The icon is added after productText in the same RelativeLayout, so it is drawn over the
        // text. Its dp(320) left padding pushes the icon to the right end of the header.
        closeView.setId(ViewIds.getCloseId());
        closeView.setOnClickListener(getClickListener());
        closeView.setImageDrawable(loadDrawable("yyb_close.png"));
        closeView.setPadding(dp(320), dp(10), dp(10), dp(10));
        header.addView(closeView);
        root.addView(header);

        LinearLayout labelRow = new LinearLayout(getContext());
        // Gray dp(20) strip holding the prompt text, placed between the header and the channel
        // list.
        labelRow.setBackgroundColor(0xFFDBDBDB);
        labelRow.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, dp(20)));

        TextView label = new TextView(getContext());
        label.setTextColor(Color.GRAY);
        label.setLayoutParams(new android.view.ViewGroup.LayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)));
        label.setText("       请选择支付方式:");
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        labelRow.addView(label);
        root.addView(labelRow);
    }

    private void buildChannelList() {
        LinearLayout channels = new LinearLayout(getContext());
        // Kept in channelContainer so that setChannelFlags can clear it and refill it later.
        channelContainer = channels;
        channels.setOrientation(LinearLayout.VERTICAL);
        channels.setGravity(Gravity.CENTER);
        channels.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(channels);
    }

    private void buildRoot() {
        // The header is built before the channel list, which gives the top-to-bottom order.
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(350), dp(300));
        root.setLayoutParams(params);
        root.setBackground(DrawableUtil.createRoundRect(0xFFF7F7F7, 15));

        buildHeader();
        buildChannelList();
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
            buildRoot();
        }
        return root;
    }

    @Override
    public PayDialogView setChannelFlags(int channelFlags) {
        // Must be called after getRoot(), because it clears channelContainer directly. Each call
        // replaces the previous list.
        channelContainer.removeAllViews();
        // bits 0-2 add items without id or image
        if (((channelFlags >> 0) & 0x1) == 0x1) {
            // Items are added in bit order. For example, 0x60 gives Alipay then WeChat Pay, and
            // 0x61 puts a blank id-0 tile before them. Bits 3 and 4, and bits above 6, add
            // nothing.
            addChannelItem(0,"");
        }
        if (((channelFlags >> 1) & 0x1) == 0x1) {
            addChannelItem(0,"");
        }
        if (((channelFlags >> 2) & 0x1) == 0x1) {
            addChannelItem(0,"");
        }
        // bit 5: Alipay
        if (((channelFlags >> 5) & 0x1) == 0x1) {
            addChannelItem(ViewIds.getAlipayId(),"alipay.png");
        }
        // bit 6: WeChat Pay
        if (((channelFlags >> 6) & 0x1) == 0x1) {
            addChannelItem(ViewIds.getWechatPayId(),"wxpay.png");
        }

        return this;
    }

    @Override
    public PayDialogView setProduct(String product, double price) {
        // Does nothing before getRoot(). For product "X" at price 6.0, the header reads 商品名称:X, a
        // line break, then 金        额:  6.0元, because append(double) prints 6.0.
        if (productText != null) {
            StringBuffer info = new StringBuffer("商品名称:").append(product).append("\n金        额:  ").append(price).append("元");
            productText.setText(info);
        }
        return this;
    }


}
