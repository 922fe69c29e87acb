/*
 * Shows a coin shop dialog that cannot be cancelled, offering three paid coin packs and a
 * free-coins-for-an-ad button. On creation it resets the daily free-claim counter when a new
 * calendar day has begun. It then picks which of three free-coins buttons to show: normal,
 * no-network or cooldown. After layout, it places every button relative to the ad background. One
 * shared click listener handles every button. Its ad path runs three checks in turn: network, then
 * a 600-second cooldown measured from the AD_COUNT_SECOND timestamp, then a limit of 10 claims per
 * day.
 */
package com.jalnomex.grannysmith.vivo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.util.Pair;

import java.util.Calendar;

public class BuyCoinsDialog extends Dialog {


    public BuyCoinsDialog(Context context) {
        // Applies the custom dialog theme instead of the platform default.
        super(context, R.style.MyDialogTheme);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_coins);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        // With cancelling off, the back key cannot close the dialog, so only the listener's
        // dismiss calls close it.
        setCancelable(false);

        // Zeroes the free-claim counter and restamps the day once the stored day lies on an
        // earlier calendar date, so the limit of 10 starts again each day.
        if (nowTimeAsGiftDay(AppUtil.getDataAsLong(Config.freeCoinsDay))) {
            AppUtil.setDataAsInt(Config.freeCoinsCount, 0);
            AppUtil.setDataAsLong(Config.freeCoinsDay,System.currentTimeMillis());
        }

        // One listener serves all eight views and dispatches on view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.no_ad_bg:
                    case R.id.ad_bg:
                        // A tap on either background calls AppUtil.flushLoading and closes the
                        // dialog without buying.
                        AppUtil.flushLoading();
                        dismiss();
                        break;
                    case R.id.buy1:
                        // Closes the dialog first, then starts payment with the pack key matching
                        // this button.
                        dismiss();
                        //购买2000金币
                        PayUtil.goPay("Coins2000");
                        break;
                    case R.id.buy2:
                        dismiss();
                        //购买8000金币
                        PayUtil.goPay("Coins8000");
                        break;
                    case R.id.buy3:
                        dismiss();
                        //购买50000金币
                        PayUtil.goPay("Coins50000");
                        break;
                    // The three ad cases fall through on purpose. The no-network button checks the
                    // network, then falls into the cooldown check, then into the daily-limit
                    // check. A failed check shows a toast and breaks, while the normal button runs
                    // only the limit check.
                    case R.id.buy_show_ad_black:
                        if (!AppUtil.isHaveNetwork()) {
                            AppUtil.runUiToast("请检查您的网络连接");
                            break;
                        }
                    case R.id.buy_show_ad_wait:
                        if (!isReadyGift()) {
                            AppUtil.runUiToast(getWaitMsg());
                            break;
                        }
                    case R.id.buy_show_ad:
                        int count = AppUtil.getDataAsInt(Config.freeCoinsCount);
                        Log.i("Coins","ZS TEST COINS::the freeCoinsDay is::"+AppUtil.getDataAsLong(Config.freeCoinsDay));
                        // Caps free claims at 10 per day; the counter read here is the one
                        // onCreate resets on a new day.
                        if (count>=10) {
                            AppUtil.runUiToast("您今日领取已达上线，明天再来吧!");
                        }else{
                            dismiss();
                            // Closes the dialog before requesting the ad tagged "Coins".
                            ADUtil.showAD("Coins");
                        }
                        break;
                    default:
                }
            }
        };

        View root = findViewById(R.id.buy_root);

        View noAdBg = root.findViewById(R.id.no_ad_bg);
        View adBg = root.findViewById(R.id.ad_bg);
        View buy1 = root.findViewById(R.id.buy1);
        View buy2 = root.findViewById(R.id.buy2);
        View buy3 = root.findViewById(R.id.buy3);
        View buyShowAd = root.findViewById(R.id.buy_show_ad);
        View buyShowAdBlack = root.findViewById(R.id.buy_show_ad_black);
        View buyShowAdWait = root.findViewById(R.id.buy_show_ad_wait);

        // Read after the daily reset above, so a new day starts from 0.
        int giftCount = AppUtil.getDataAsInt(Config.freeCoinsCount);
        noAdBg.setVisibility(View.GONE);
        adBg.setVisibility(View.VISIBLE);
        if (AppUtil.isHaveNetwork()) {
            buyShowAdBlack.setVisibility(View.GONE);
            buyShowAdWait.setVisibility(View.GONE);
            // The cooldown button only replaces the normal one at counts 2, 4, 6 and 8 while not
            // ready. At other counts, such as 3, the normal button stays visible even during
            // cooldown.
            switch (giftCount) {
                default:
                    break;
                case 2:
                case 4:
                case 6:
                case 8:
                    if (!isReadyGift()) {
                        buyShowAd.setVisibility(View.GONE);
                        buyShowAdBlack.setVisibility(View.GONE);
                        buyShowAdWait.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            // Offline, only the no-network button remains visible, so a tap gets the network
            // toast.
            buyShowAd.setVisibility(View.GONE);
            buyShowAdWait.setVisibility(View.GONE);
        }

        // Posting defers the work until after layout, because getLeft, getTop, getWidth and
        // getHeight return 0 before the views are measured.
        root.post(new Runnable() {
            @Override
            public void run() {
                int adLeft = adBg.getLeft();
                int adTop = adBg.getTop();
                int adHeight = adBg.getHeight();
                int adWidth = adBg.getWidth();

                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) buy1.getLayoutParams();
                // Centres the row at 75% of the ad background height, using buy2's half height for
                // every button. Example: adTop 100, adHeight 400, buy2 height 80 gives
                // 0.75*400+100-40 = 360.
                int topDistance = (int) (0.75f * adHeight + adTop - buy2.getHeight()/2);

                params1.topMargin = topDistance;
                // The left margins are 16%, 33%, 50% and 67% of the ad width plus its left edge.
                // Example: width 600 and left 0 give 96, 198, 300 and 402.
                params1.leftMargin = (int) (0.16f * adWidth + adLeft);
                buy1.setLayoutParams(params1);

                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) buy2.getLayoutParams();
                params2.topMargin = topDistance;
                params2.leftMargin = (int) (0.33f * adWidth + adLeft);
                buy2.setLayoutParams(params2);

                RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) buy3.getLayoutParams();
                params3.topMargin = topDistance;
                params3.leftMargin = (int) (0.5f * adWidth + adLeft);
                buy3.setLayoutParams(params3);

                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) buyShowAd.getLayoutParams();
                params4.topMargin = topDistance;
                // The three free-coins variants share the 67% slot, since onCreate leaves only one
                // of them visible.
                params4.leftMargin = (int) (0.67f * adWidth + adLeft);
                buyShowAd.setLayoutParams(params4);

                RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) buyShowAdBlack.getLayoutParams();
                params5.topMargin = topDistance;
                params5.leftMargin = (int) (0.67f * adWidth + adLeft);
                buyShowAdBlack.setLayoutParams(params5);

                RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) buyShowAdWait.getLayoutParams();
                params6.topMargin = topDistance;
                params6.leftMargin = (int) (0.67f * adWidth + adLeft);
                buyShowAdWait.setLayoutParams(params6);

            }
        });
        noAdBg.setOnClickListener(listener);
        adBg.setOnClickListener(listener);
        buy1.setOnClickListener(listener);
        buy2.setOnClickListener(listener);
        buy3.setOnClickListener(listener);
        buyShowAd.setOnClickListener(listener);
        buyShowAdBlack.setOnClickListener(listener);
        buyShowAdWait.setOnClickListener(listener);

    }

    /**
     * Returns true only when now is strictly after giftDay and falls on a different year, month or
     * day in the default time zone. A giftDay in the future returns false.
     */
    private boolean nowTimeAsGiftDay(long giftDay) {
        // 当前系统时间:
        Calendar calNowDate = Calendar.getInstance();
        calNowDate.setTimeInMillis(System.currentTimeMillis());
        // 上次记录的时间:
        Calendar calGiftDate = Calendar.getInstance();
        calGiftDate.setTimeInMillis(giftDay);
        int nowYear = calNowDate.get(Calendar.YEAR);
        int nowMonth = calNowDate.get(Calendar.MONTH);
        int nowDay = calNowDate.get(Calendar.DAY_OF_MONTH);
        int giftYear = calGiftDate.get(Calendar.YEAR);
        int giftMonth = calGiftDate.get(Calendar.MONTH);
        int giftDayOfMonth = calGiftDate.get(Calendar.DAY_OF_MONTH);
        if (calNowDate.after(calGiftDate) && (nowYear != giftYear || nowMonth != giftMonth || nowDay != giftDayOfMonth)) {
            Log.i("COUNT", "ZS TEST COINS::At after");
            return true;
        } else {
            return false;
        }
    }

    /** 判断是否可以再领取奖励 */
    private boolean isReadyGift() {
        // Ready when now falls on a later whole day than the stored timestamp, or else when
        // 600,000 ms have passed. Example: stored 12:00:00 and now 12:09:59 the same day gives 599
        // s, so not ready.
        boolean isReady = false;
        long oldTime = AppUtil.getDataAsLong(Config.AD_COUNT_SECOND);
        long nowSecond = System.currentTimeMillis();
        // Dividing epoch milliseconds by 86,400,000 counts whole days from the epoch, so the day
        // boundary is midnight UTC rather than local time.
        boolean isOneDay = nowSecond / (1000 * 3600 * 24) - oldTime / (1000 * 3600 * 24) > 0;
        if (isOneDay) {
            isReady = true;
        } else {
            long countSecond = nowSecond - oldTime;
            isReady = countSecond >= (600 * 1000);//600秒
        }
        return isReady;
    }

    /**
     * Builds the remaining-cooldown toast as 10:00 minus elapsed time. Example: 250 s elapsed
     * becomes (4, 10), and (10, 0) minus (4, 10) borrows to (5, 50).
     */
    private String getWaitMsg() {
        long oldTime = AppUtil.getDataAsLong(Config.AD_COUNT_SECOND);
        long nowSecond = System.currentTimeMillis();
        long delaySecond = plusSecond(oldTime, nowSecond);
        Pair<Integer, Integer> nowTime = getPair(delaySecond);
        Pair<Integer, Integer> areaTime = new Pair(10, 0);//10分0秒
        Pair<Integer, Integer> remainderTime = countTime(nowTime, areaTime);
        return "冷却中,请 " + remainderTime.first + " 分 " + remainderTime.second + " 秒后重试";
    }

    private long plusSecond(long oldTime, long now) {
        // Integer division drops the leftover milliseconds.
        return (now - oldTime) / 1000;
    }

    private Pair<Integer, Integer> getPair(long delaySecond) {
        // Splits whole seconds into minutes and leftover seconds; 250 becomes 4 and 10.
        Integer min = (int) delaySecond / 60;
        Integer second = (int) (delaySecond - min * 60);
        return new Pair<>(min, second);
    }


    /**
     * Subtracts minPair from maxPair with one borrow, which is enough while minPair's seconds stay
     * within 0–59. When minPair is larger, the minutes come out negative.
     */
    static Pair<Integer, Integer> countTime(Pair<Integer, Integer> minPair, Pair<Integer, Integer> maxPair) {
        int min = maxPair.first - minPair.first;
        int sec = maxPair.second - minPair.second;
        if (sec < 0) {//借位
            min -= 1;
            sec += 60;
        }
        return new Pair<>(min, sec);
    }

}
