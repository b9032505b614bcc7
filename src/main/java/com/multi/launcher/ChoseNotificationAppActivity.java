/*
 * Shows every launcher app as a single-choice radio list and saves the picked app as a
 * "package;class;title;" string in preferences. The static start method stores the preference key
 * and a launch marker in static fields, then passes the current value as an intent extra under
 * that same key. onCreate parses that value into selectedKeys and pendingKey, copies and sorts the
 * model's app list, and may add a titled "set default" row with no component. Row clicks update
 * the selection and refresh the list, and the Done button saves and closes.
 */
package com.multi.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.multi.launcher.settings.PrefsStore;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChoseNotificationAppActivity extends Activity {
    ArrayList apps;
    LauncherModel launcherModel;
    /**
     * Holds "package;class;" keys; row clicks clear it first, so after a click it holds at most
     * one entry, and it is empty when the default row is chosen.
     */
    ArrayList selectedKeys = new ArrayList<>();
    private ListView appList;
    private LinearLayout buttonLayout;
    private Toast toast;

    @SuppressLint("ShowToast")
    protected final void saveSelection() {

        String key = null;
        try {
            // Nothing is built when no row was chosen or the default row was chosen, so key stays
            // null.
            if(pendingKey != null && !pendingKey.isEmpty() && !isDefaultSelection(pendingKey))
            {
                if(selectedKeys != null && !selectedKeys.isEmpty() && selectedKeys.size() != 0) {
                    // The first selected key splits into package and class, and the chosen row's
                    // title becomes the third field: selecting "Mail" with key "pkg;Cls;" yields
                    // "pkg;Cls;Mail;".
                    String[] strs = ((String) selectedKeys.get(0)).split(";");
                    String packageName = strs[0];
                    String className = strs[1];
                    String action = pendingKey;

                    StringBuffer sb = new StringBuffer();
                    sb.append(packageName).append(";").append(className).append(";").append(action).append(";");
                    key = sb.toString();
                }
            }

            // When launched through start, null is written for the default row, which the toast
            // then reports as saved; for any other launch an empty key only shows the not-saved
            // toast and returns.
            if(fromSettings == 68) {
                PrefsStore.setStringPref(this, extraKey, key);
            } else if(key == null || key.equals("") || key.isEmpty()) {
                toast = Toast.makeText(this, R.string.pre_more_notification_unsave, Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            toast = Toast.makeText(this, R.string.pre_more_notification_save, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identifies the synthetic default row by comparing its title with the localized default
     * label.
     */
    private boolean isDefaultSelection(CharSequence title) {
        return title.equals(getString(R.string.set_default));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applist_activity);
        LauncherAppState appState = LauncherAppState.getInstance();
        this.launcherModel = appState.getModel();
        defaultIcon = appState.getIconCache().getDefaultIcon();
        // extraKey must already be set by start, since it names both the extra and the preference.
        initialValue = getIntent().getStringExtra(extraKey);
        appList = (ListView) findViewById(R.id.appList);
        buttonLayout = ((LinearLayout) findViewById(R.id.button_layout));
        selectedKeys.clear();

        if ((initialValue != null) && !initialValue.isEmpty()) {
            // A stored value such as "pkg;Cls;Mail;" splits into three fields: the first two
            // rebuild the selected key and the third restores pendingKey.
            String[] strs = initialValue.split(";");
            int len = strs.length;
            for (int i = 0; i < len; i += step) {
                String packageName = strs[0];
                String className = strs[1];
                pendingKey = strs[2];
                StringBuffer sb = new StringBuffer();
                sb.append(packageName).append(";").append(className).append(";");
                String key = sb.toString();
                selectedKeys.add(key);
            }
        }

        buttonLayout.setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.done)).setOnClickListener(new DoneClickListener());
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener());

        // The clone is a shallow copy, so adding the default row and sorting leave the model's own
        // list unchanged.
        apps = ((ArrayList) this.launcherModel.allApps.items.clone());
         if (fromSettings == 68) {
            // The default row has no component or icon, so every path that reads componentName
            // checks isDefaultSelection first.
            AppInfo cleanerAppInfo = new AppInfo();
            cleanerAppInfo.componentName =  null;
            cleanerAppInfo.icon = null;
            cleanerAppInfo.title = getString(R.string.set_default);
            apps.add(cleanerAppInfo);
        }
        Collections.sort(apps, new ChoseNotificationAppActivity.AppInfoComparator());
        this.adapter = new ChoseNotificationAppActivity.AppListAdapter();
        this.appList.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
      initialValue = null;
      apps.clear();
      apps = null;
      defaultIcon = null;
      pendingKey = null;
    }

    /**
     * The row's tag, set in getView, supplies the AppInfo; clearing first keeps the choice
     * single-select.
     */
    public void ItemClick(View view) {
        AppInfo appInfo = (AppInfo) view.getTag();
        selectedKeys.clear();
        pendingKey = appInfo.title.toString();
        if (!isDefaultSelection(appInfo.title)) {
            selectedKeys.add(getComponentKey(appInfo));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the "package;class;" form that selectedKeys and the saved string use; it needs a
     * non-null componentName.
     */
    static String getComponentKey(AppInfo appInfo) {
        StringBuffer sb = new StringBuffer();
        sb.append(appInfo.componentName.getPackageName()).append(";").append(appInfo.componentName.getClassName()).append(";");
        return sb.toString();
    }

    private class AppListAdapter extends BaseAdapter
    {
        private AppListAdapter() {
        }

        public int getCount()
        {
            return apps.size();
        }

        public Object getItem(int position)
        {
            return apps.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            RadioButton rButton;
            TextView textView;
            ImageView imageView;
            // Recycled rows are reused, and only a new row is inflated.
            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) ChoseNotificationAppActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.applist_item, null);
            }
            AppInfo appInfo = (AppInfo) getItem(position);
            if (appInfo != null)
            {
                convertView.setTag(appInfo);
                convertView.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        ChoseNotificationAppActivity.this.ItemClick(v);
                    }
                });
                imageView = (ImageView) convertView.findViewById(R.id.image);
                if (!isDefaultSelection(appInfo.title))
                {
                    // The model's icon is tried first and the AppInfo's own icon is the fallback.
                    Drawable icon = com.multi.launcher.Utilities.createIconDrawable(ChoseNotificationAppActivity.this.launcherModel.getIcon(ChoseNotificationAppActivity.this, appInfo));
                    if (icon == null) {
                        icon = appInfo.icon;
                    }
                    imageView.setBackgroundDrawable(icon);
                    imageView.setVisibility(View.VISIBLE);
                }
                else
                {
                  imageView.setVisibility(View.GONE);
                }
                rButton = (RadioButton) convertView.findViewById(R.id.icon);
                // The radio state is recomputed on every bind, so a recycled row never shows the
                // previous item's state.
                rButton.setChecked(isSelected(appInfo));

                textView = (TextView) convertView.findViewById(R.id.title);
                textView.setText(appInfo.title);
                TextPaint paint = textView.getPaint();
                boolean bold = paint.isFakeBoldText();
                // Bold marks the selected row; the paint flag is switched only when it differs
                // from the wanted state.
                if (!isSelected(appInfo))
                {
                    if (bold) {
                        paint.setFakeBoldText(false);
                    }
                }
                else if (!bold)
                {
                    paint.setFakeBoldText(true);
                }
            }
            return convertView;
        }
    }

    /**
     * Sorts by title with the locale's Collator, so ordering follows the user's language rather
     * than raw character codes.
     */
    private static class AppInfoComparator implements Comparator<AppInfo>
    {
        final Collator collator = Collator.getInstance();

        public final int compare(AppInfo app1, AppInfo app2)
        {
          int result;
          if ((app1 != null) && (app2 != null))
          {
            // A missing title on the first item returns 1, placing untitled apps after titled
            // ones.
            if (app1.title == null)
            {
              result = 1;
            }
            else if (app2.title != null)
            {
              result = this.collator.compare(app1.title.toString(), app2.title.toString());
            }
            else
            {
              result = -1;
            }
          }
          else {
            result = -1;
          }
          return result;
        }
    }

    public class CancelClickListener
            implements View.OnClickListener
    {
        public CancelClickListener()
        {
        }

        public void onClick(View view)
        {
            ChoseNotificationAppActivity.this.finish();
        }
    }

    public class DoneClickListener
            implements  View.OnClickListener
    {
        public void onClick(View view)
        {
            // Saving runs before finish so the preference is written while the activity still
            // exists.
            ChoseNotificationAppActivity.this.saveSelection();
            ChoseNotificationAppActivity.this.finish();
        }
    }

    /**
     * The default row counts as selected exactly when no app key is selected; any other row is
     * selected when its "package;class;" key is in selectedKeys.
     */
    final boolean isSelected(AppInfo info) {
      boolean selected = false;
      if (isDefaultSelection(info.title)) {
        selected = selectedKeys == null || selectedKeys.isEmpty() || selectedKeys.size() == 0;
      } else {
        selected = selectedKeys.contains(getComponentKey(info));
      }
      return selected;
    }

    public static void start(Context context, String value, String key,int requestCode)
    {
        Intent intent = new Intent(context, ChoseNotificationAppActivity.class);
        // These statics carry launch details to the new instance because onCreate reads extraKey
        // and fromSettings, not intent fields.
        ChoseNotificationAppActivity.extraKey = key;
        ChoseNotificationAppActivity.fromSettings = 68;
        intent.putExtra(ChoseNotificationAppActivity.extraKey, value);
        try {
            // If starting fails, for example from a context that is not an activity, it retries
            // once with FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(intent);
        } catch (Exception e) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * Number of fields in one stored "package;class;title;" entry, used as the parse loop's
     * stride.
     */
    private static int step = 3;
    private static String extraKey = null;
    /**
     * Stays -1 until start sets it to 68, which enables the default row and the preference write.
     */
    private static int fromSettings = -1;
    private String initialValue;
    Drawable defaultIcon;
    private AppListAdapter adapter;
    /**
     * Title of the chosen row, or the saved title restored on launch; saveSelection uses it as the
     * third field.
     */
    String pendingKey = null;
}
