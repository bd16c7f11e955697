/*
 * Shows saved logos from the Constants.D_NAME folder in external storage in a ViewPager, with
 * buttons to delete or share the current page. An interstitial ad is loaded at start and shown,
 * when ready, before sharing.
 */
package raltebex.logomaker3d;

import Adapters.SliderPagerAdapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import java.io.File;

public class LogoViewer extends Activity implements View.OnClickListener {
    ViewPager pager;
    File[] files;
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slider_layout);
        pager = findViewById(R.id.viewPager);
        interstitialAd = new InterstitialAd(this,getString(R.string.FB_INTER));
        interstitialAd.loadAd();
        try {
            // listFiles returns null when the folder is missing or cannot be read; the buttons
            // then get no listener, so onClick never runs with a null array. Any other exception
            // here is swallowed.
            files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constants.D_NAME).listFiles();
            if (files!=null) {
                findViewById(R.id.share).setOnClickListener(this);
                findViewById(R.id.delete).setOnClickListener(this);
                SliderPagerAdapter contentAdapter=new SliderPagerAdapter(this,files);
                pager.setAdapter(contentAdapter);
            }

        }
        catch (Exception e) {}

    }



    @Override
    public void onClick(View v) {
         switch (v.getId()) {
             // Deletes only the file; the array and pager adapter keep their entry, so the page
             // stays until the slider is rebuilt.
             case R.id.delete:
                  if (files.length<=0)
                      return;
                  else if (files[pager.getCurrentItem()].delete()) {
                          Toast.makeText(getApplicationContext(), "Deleted Refresh Slider!!", Toast.LENGTH_LONG).show();
                      }
                      else {
                          Toast.makeText(getApplicationContext(), "Unable To Delete File :(", Toast.LENGTH_LONG).show();
                      }
                      break;

             case R.id.share: {
                 if (interstitialAd.isAdLoaded() )
                     interstitialAd.show();
                 try {
                      Intent shareIntent = new Intent();
                      shareIntent.setAction(Intent.ACTION_SEND);
                      shareIntent.setType("image/png");
                      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                          shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                                  getApplicationContext(),
                                  getPackageName() + ".provider",files[pager.getCurrentItem()]));
                      else
                          shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(files[pager.getCurrentItem()]));
                      // Lets the receiving app read the content URI. Any exception, such as an
                      // empty file array, ends in the "Nothing To Share" toast.
                      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                     startActivity(shareIntent);
                 } catch (Exception e) {
                     Toast.makeText(getApplicationContext(), "Nothing To Share", Toast.LENGTH_LONG).show();
                 }
             }
            break;
         }

    }


}
