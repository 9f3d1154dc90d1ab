/*
 * Builds the About screen. It reads the installed version name from PackageManager and three text
 * values from the app's config dictionary, then packs them into a map under the hyphenated keys
 * that AboutView.setUIDate reads. A share button opens WXEntryActivity with a string extra.
 */
package gd.proj183.gardeBex.fun.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import gd.proj183.R;
import gd.proj183.gardeBex.common.activity.CommonActivity;
import gd.proj183.gardeBex.common.bean.GlobalData;
import gd.proj183.gardeBex.common.db.dictionary.DataDictionaryUtil;
import gd.proj183.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 类描述：关于软件 <br>
 */
public class AboutActivity extends CommonActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        AboutView aboutView = new AboutView(this, R.layout.about);
        setContentView(aboutView);
        aboutView.setListener(this);
        
        PackageManager packageManager= this.getPackageManager();
        // Stays empty if the package lookup fails, so the version line then shows blank text.
        String apkVersion = "";
        try
        {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            apkVersion = packInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        
        // The dictionary keys use underscores, while the map keys below use hyphens; only the map
        // keys have to match AboutView.setUIDate.
        String AAPPVERSIONDATE = DataDictionaryUtil.getValueFromAndoridConfigFor183(this, "A-APP_VERSION_DATE");
        String AAPPPROFILE = DataDictionaryUtil.getValueFromAndoridConfigFor183(this, "A-APP_PROFILE");
        String AAPPCOPYRIGHT = DataDictionaryUtil.getValueFromAndoridConfigFor183(this, "A-APP_COPYRIGHT");
        
        Map<String, String> map = new HashMap<String,String>();
        map.put("A-APP-VERSION-NUM", apkVersion);
        map.put("A-APP-VERSION-DATE", AAPPVERSIONDATE);
        map.put("A-APP-PROFILE", AAPPPROFILE);
        map.put("A-APP-COPYRIGHT", AAPPCOPYRIGHT);
        
        // Must run after the view's initui, because setUIDate writes into the TextViews bound
        // there.
        aboutView.setUIDate(map);
        
        
        aboutView.findViewById(R.id.about_share).setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The flag is the string "false", not a boolean; MoreActivity's share row builds
                // the same intent.
                bundle.putString("isWixinRespon", "false");
                intent.putExtras(bundle);
                intent.setClass(GlobalData.context, WXEntryActivity.class);
                startActivity(intent);
            }
        });
        
        
    }
}
