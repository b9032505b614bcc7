/*
 * Memory panel for the sliding menu. It inflates cleaner_widget_base, wires the clean button and
 * shows used and free memory as text and as a percent bar. updateMemoryInfo runs at creation and
 * on each refresh, and it also saves the used bytes and the used fraction in
 * "cleanup_widget_pref". startCleanup hands the work to MemoryCleanupTask.
 */
package com.multi.launcher.slidingmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.multi.launcher.R;

public class CleanupToolView extends BaseContainer
{
    boolean busy;
    Context context;
    private ImageView fastCleanButton;
    TextView usedMemText;
    TextView freeMemText;
    ProgressBar progressBar;

    public CleanupToolView(Context context)
    {
        super(context);
        initViews(context);
    }

    public CleanupToolView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        initViews(context);
    }

    private void initViews(Context context)
    {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An exception here is caught and dropped, so some views may stay null; updateMemoryInfo
        // null-checks each view before using it.
        try {
            layoutInflater.inflate(R.layout.cleaner_widget_base, this);
        fastCleanButton = (ImageView)findViewById(R.id.btn_fastclean);
        usedMemText = (TextView)findViewById(R.id.used_mem);
        freeMemText = (TextView)findViewById(R.id.last_mem);
        progressBar = (ProgressBar)findViewById(R.id.memory_progress);
        fastCleanButton.setOnClickListener(new CleanupClickListener(this));
        updateMemoryInfo();
        } catch(Exception e) {
            
        }
    }

    public final void refresh()
    {
        updateMemoryInfo();
        super.refresh();
    }

    private void updateMemoryInfo()
    {
        long totalMemory = MemoryUtils.getTotalMemory();
        // Used memory is total minus available; for example, 2048 MB total and 512 MB available
        // give 1536 MB used.
        long usedMemory = totalMemory - MemoryUtils.getAvailableMemory(context);
        String usedText = ByteSizeFormatter.formatSize(usedMemory);
        String availableText = ByteSizeFormatter.formatSize(MemoryUtils.getAvailableMemory(context));
        if(usedMemText != null)
            usedMemText.setText(context.getString(R.string.cleaner_widget_memory_used, new Object[] {
                usedText
            }));
        if(freeMemText != null)
            freeMemText.setText(context.getString(R.string.cleaner_widget_memory_free, new Object[] {
                availableText
            }));
        if(progressBar != null)
        {
            // With that example the fraction is 0.75, which gives progress 75, so the bar runs in
            // percent.
            float usedFraction = usedMemory / (float)totalMemory;
            progressBar.setProgress(Math.round(100F * usedFraction));
            // These values are saved only when the progress bar exists.
            SharedPreferences sharedpreferences = context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
            sharedpreferences.edit().putLong("RemainMemorySize", usedMemory).commit();
            sharedpreferences.edit().putFloat("progress", usedFraction).commit();
        }
    }

    protected final void startCleanup()
    {
        (new MemoryCleanupTask(this)).execute(new Integer[0]);
    }

    public final void onShow()
    {
        super.onShow();
    }

}
