/*
 * Runs the daily-gift dialog. isShouldShowGift uses a stored last-claim time and a stored claim
 * count to decide whether a gift is due, and picks a random gift code. onCreate positions the
 * buttons and handles claiming. A code's last digit picks the item and its hundreds digit picks a
 * coin bonus, which getMsg turns into text. Claiming saves the time, increments the count and
 * passes the code to Game.setStatus. The double option shows an ad, and doubleGift later raises
 * the code and completes the claim.
 */
package com.jalnomex.grannysmith.vivo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.Random;

public class Gift extends Dialog {
    private final String TAG = "Gift";
    /**
     * Gift code set by isShouldShowGift: 1–3 for the item, plus 100, 200, 300 or 400 on milestone
     * claims; doubleGift raises it further.
     */
    private int dayGiftCode;
    /**
     * Result alert, built in onCreate and reused by doubleGift, so it stays null until this dialog
     * has been shown once.
     */
    AlertDialog.Builder dialog;
    public Gift(Context context) {
        super(context, R.style.MyDialogTheme);
    }

    public void setDayGiftCode(int dayCode) {
        dayGiftCode = dayCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_gift);

        // Uses the static Main.activity as context, so Main.onCreate must already have run.
        dialog = new AlertDialog.Builder(Main.activity);
        dialog.setTitle(R.string.get_gift_title);
        dialog.setNegativeButton(R.string.yes_button, null);


        getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        // Not cancelable, so the dialog closes only through its own buttons.
        setCancelable(false);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on gift_bg matches no case and only reaches the log below.
                switch (view.getId()){
                    // Plain claim: the time is saved first, so isShouldShowGift returns false for
                    // the rest of the calendar day.
                    case R.id.go:
                        AppUtil.setDataAsLong(Config.giftDay,System.currentTimeMillis());
                        dismiss();
                        addCount();
                        Game.getInstance().setStatus(dayGiftCode);
                        dialog.setMessage(getMsg(dayGiftCode));
                        dialog.show();

                        break;
                    // Grey double button shown when offline; if the network is still missing it
                    // only toasts, otherwise it falls through to the doubleGo case.
                    case R.id.doubleGoBlack:
                        if (!AppUtil.isHaveNetwork()) {
                            AppUtil.runUiToast("请检查您的网络连接!");
                            break;
                        }
                    case R.id.doubleGo:
                        dismiss();
                        // The claim is not recorded here; doubleGift, reached from PayUtil.doPay
                        // when Config.payLoadingName is doubleGift, records it.
                        ADUtil.showAD("doubleGift");
                        break;
                }
                Log.i(TAG, "The status is::" + dayGiftCode);
            }
        };

        View myDialog =   findViewById(R.id.day_gift);
        final View giftBg = myDialog.findViewById(R.id.gift_bg);
        final View go = myDialog.findViewById(R.id.go);
        final View doubleGo = myDialog.findViewById(R.id.doubleGo);
        final View doubleGoBlack = myDialog.findViewById(R.id.doubleGoBlack);

        // Visibility is chosen from the network state at creation; both double buttons are later
        // placed at the same spot.
        if(AppUtil.isHaveNetwork()) {
            doubleGo.setVisibility(View.VISIBLE);
            doubleGoBlack.setVisibility(View.GONE);
        }else {
            doubleGo.setVisibility(View.GONE);
            doubleGoBlack.setVisibility(View.VISIBLE);
        }

        // Posted so it runs after layout, when giftBg has real bounds; before layout getTop and
        // getHeight read zero.
        myDialog.post(new Runnable() {
            @Override
            public void run() {
                int margin[] = new int[4];
                int bgTop = giftBg.getTop();
                int bgLeft = giftBg.getLeft();
                int bgHeight = giftBg.getHeight();
                int bgWidth = giftBg.getWidth();

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) go.getLayoutParams();
                // Example: bg top 100, height 400, left 0, width 600 gives topMargin 280 for all
                // buttons, left 120 for go and left 210 for both double buttons.
                margin[0] = (int) (bgTop + bgHeight * 0.45);
                margin[2] = (int) (0.2 * bgWidth + bgLeft);

                lp.topMargin = margin[0];
                lp.leftMargin = margin[2];

                go.setLayoutParams(lp);

                lp = (RelativeLayout.LayoutParams) doubleGo.getLayoutParams();
                margin[2] = (int) (bgLeft + bgWidth * 0.35);

                lp.topMargin = margin[0];
                lp.leftMargin = margin[2];

                doubleGo.setLayoutParams(lp);

                lp = (RelativeLayout.LayoutParams) doubleGoBlack.getLayoutParams();
                lp.topMargin = margin[0];
                lp.leftMargin = margin[2];

                doubleGoBlack.setLayoutParams(lp);
            }
        });

        giftBg.setOnClickListener(listener);
        go.setOnClickListener(listener);
        doubleGo.setOnClickListener(listener);
        doubleGoBlack.setOnClickListener(listener);

    }

    /**
     * Returns true when a gift is due and stores its code through setDayGiftCode: always on first
     * run, otherwise only when the saved claim falls on an earlier calendar date. A false result
     * leaves dayGiftCode unchanged.
     */
    public boolean isShouldShowGift(){
        long giftDay = AppUtil.getDataAsLong(Config.giftDay);
        long nowTime = System.currentTimeMillis();
        Log.i(TAG, "The giftDay is::" + giftDay);

        Random random = new Random();
        int num = random.nextInt(3);//获取随机数0，1，2
        int giftCount = 0;//作为保底，日常进入游戏的次数
        int dayCode = num + 1;//礼物的标识码

        // Zero means no claim has been stored yet.
        if(giftDay == 0){
            setDayGiftCode(dayCode);
            return true;
        }


        // A saved time at or after now, for example after the clock moved back, yields false.
        if(nowTime > giftDay){
            Calendar nowDay = Calendar.getInstance();
            nowDay.setTimeInMillis(nowTime);
            Calendar lastDay = Calendar.getInstance();
            lastDay.setTimeInMillis(giftDay);

            int nowYear = nowDay.get(Calendar.YEAR);
            int nowMonth = nowDay.get(Calendar.MONTH);
            int nowDate = nowDay.get(Calendar.DATE);
            int lastYear = lastDay.get(Calendar.YEAR);
            int lastMonth = lastDay.get(Calendar.MONTH);
            int lastDate = lastDay.get(Calendar.DATE);

            // Compares year, month and date in the default time zone, so the limit is one claim
            // per calendar day, not per 24 hours.
            if(nowDay.after(lastDay) && (nowYear != lastYear || nowMonth != lastMonth || nowDate != lastDate)){
                // Number of earlier claims, raised by addCount on each claim.
                giftCount = AppUtil.getDataAsInt(Config.giftCount);

                // Past 30 the count restarts at 0 and the milestone cycle repeats; 31 becomes 0
                // and gets no bonus.
                if(giftCount > 30){
                    giftCount = 0;
                    AppUtil.setDataAsInt(Config.giftCount,giftCount);
                }

                // Milestones add a hundreds digit: with num 1 on a day the count is 10, dayCode is
                // 2 + 200 = 202.
                switch (giftCount){
                    case 3:
                        dayCode += 100;
                        break;
                    case 10:
                        dayCode += 200;
                        break;
                    case 20:
                        dayCode += 300;
                        break;
                    case 30:
                        dayCode += 400;
                        break;
                    default:
                        break;
                }

                setDayGiftCode(dayCode);
                return true;
            }
            return false;
        }
        return false;

    }

    /**
     * Read-increment-write of the stored claim count; each claim path, plain or double, calls it
     * once.
     */
    private void addCount(){
        int count = AppUtil.getDataAsInt(Config.giftCount);
        count++;
        AppUtil.setDataAsInt(Config.giftCount,count);
    }

    /**
     * Decodes a gift code: the last digit picks the item (1–3 one piece, 4–6 two pieces) and the
     * hundreds digit picks the coin bonus. Example: 406 gives gift 6 and skip 4, so two baseballs
     * and 4000 coins. Unmatched digits add nothing to the text.
     */
    private String getMsg(int dayGiftCode){
        int gift = dayGiftCode % 10;
        int skip = dayGiftCode / 100;
        String msg = "您领取了 ";
        switch (gift){
            case 1:
                msg += "1个头盔";
                break;
            case 2:
                msg += "1个香蕉皮";
                break;
            case 3:
                msg += "1个棒球";
                break;
            case 4:
                msg += "2个头盔";
                break;
            case 5:
                msg += "2个香蕉皮";
                break;
            case 6:
                msg += "2个棒球";
                break;
            default:
                break;
        }

        switch (skip){
            case 1:
                msg += "和1000金币";
                break;
            case 2:
                msg += "和2000金币";
                break;
            case 3:
                msg += "和3000金币";
                break;
            case 4:
                msg += "和4000金币";
                break;
            case 6:
                msg += "和6000金币";
                break;
            case 9:
                msg += "和史爷爷";
                break;
            case 0:
            default:
                break;
        }
        msg += "!";
        return msg;
    }

    /**
     * Completes a doubled claim: saves the time and count as the plain path does, then adds 3 to
     * the item digit and, for codes between 100 and 400, doubles the hundreds. Examples: 203
     * becomes 203 + 200 + 3 = 406, 2 becomes 5, 402 becomes 405.
     */
    public void doubleGift(){
        AppUtil.setDataAsLong(Config.giftDay,System.currentTimeMillis());
        addCount();
        if(dayGiftCode > 100 && dayGiftCode < 400){
            dayGiftCode += dayGiftCode / 100 * 100 + 3;
        }else {
            dayGiftCode += 3;
        }
        Game.getInstance().setStatus(dayGiftCode);
        dialog.setMessage(getMsg(dayGiftCode));
        dialog.show();
    }
}
