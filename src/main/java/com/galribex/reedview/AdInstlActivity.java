package com.galribex.reedview;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galribex.AdViewStream;
import com.galribex.AdViewTargeting;
import com.galribex.interfaces.AdInstlInterface;
import com.galribex.interfaces.AdViewInterface;
import com.galribex.screen.interstitial.AdInstlManager;
import com.zalravan.xy.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the MainActivity splash first, then requests an interstitial ad and adds an ad stream view
 * pinned to the bottom of the screen.
 */
public class AdInstlActivity extends MainActivity implements
        AdInstlInterface, AdViewInterface {

    private boolean reloadOnResume = false;
    AdInstlManager adInstlManager;
    private AdViewStream adStream;
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAds();
    }
    
    /**
     * Builds new ad objects on every call. It runs from onCreate, from mHandler, and from onResume
     * after a dismissal, and each run replaces the stream view of the run before.
     */
    public void loadAds() {
        try {
            // The result is discarded, and a lookup failure is only logged.
            getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 初始化插屏广告
        adInstlManager = new AdInstlManager(this,
                "YOUR_ADVIEW_SDK_KEY");

        if (adStream != null) {
            ((ViewGroup) adStream.getParent()).removeView(adStream);
        }
        // 初始化流量控制，AdViewStream接收的是Activity的上下文
        adStream = new AdViewStream(this,
                "YOUR_ADVIEW_SDK_KEY");
        adStream.setAdViewInterface(this);
  
        AdViewTargeting.setInstlSwitcherMode(AdViewTargeting.InstlSwitcher.CANCLOSED);
        AdViewTargeting.setBannerSwitcherMode(AdViewTargeting.BannerSwitcher.CANCLOSED);
        AdViewTargeting.setAdChinaView(1);
  
        
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);


        adInstlManager.setAdViewInterface(this);

        // 开始请求一次插屏广告
        adInstlManager.requestAndshow();


        // 将流量控制组件添加到布局里
        l.gravity = Gravity.BOTTOM | Gravity.CENTER;
        addContentView(adStream, l);


        // Cleared so onResume reloads only after the next dismissal.
        reloadOnResume = false;

    }

	// Reloads the ads when a message 0 or 1 arrives
	private Handler mHandler = new Handler(){
		  @Override
		  public void handleMessage(Message msg) {
			  // Both codes reload the ads, but this class only ever sends 0.
			  if(msg.what==0||msg.what==1){
	              loadAds();			  	
			  }
		  }
	};
    @Override
    public void onClickAd() {
    }

    @Override
    public void onDisplayAd() {
    }

    @Override
    public void onAdDismiss() {
        // Tells the next onResume to reload the ads.
        reloadOnResume = true;
    }

    @Override
    public void onClosedAd() {
    	adStream.setClosed(true);
    	
		// Reload the ads two minutes after the stream was closed; a reload still pending is
		// replaced, so one timer thread runs at most
    	if (timer != null) timer.cancel();
    	timer = new Timer();
        // The task runs on the timer's own thread, so it posts a message and loadAds runs on the
        // thread that created mHandler.
        TimerTask timerTask = new TimerTask() {

                 @Override

                 public void run() {                 
                         mHandler.sendEmptyMessage(0);

                 }

         };

         // 120000 ms is two minutes.
         timer.schedule(timerTask, 120000);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (reloadOnResume) {
        	loadAds();
        }
    }

    @Override
    public void onReceivedAd(int availablityCode, View adView) {
    }
    @Override
    public void onReceivedAdFailed(String infoStr) {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // No reload may reach a destroyed activity.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }




}
