/*
 * Settings screen that shows a title bar, the app version, links to the agreement and about
 * screens, and a list of setting rows. initView creates the row list, the adapter and the view
 * fields; initListener and setupRecyclerView use them, so initView has to run first. initData adds
 * the rows, and taps on a row open a screen chosen by the row's type.
 */
package com.camera.myxj.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.car.SettingAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.camera.myxj.base.BaseActivity;
import com.camera.myxj.entity.SettingEntity;
import com.siji.camer.sc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置。
 */
public class SettingActivity extends BaseActivity {

    private List<SettingEntity> entities;
    private TextView titleView;
    private TextView versionView;
    private TextView aboutView;
    private SettingAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Opens this screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity , SettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void initView() {
        entities = new ArrayList<>();
        // The adapter is built on this same list instance, so later adds to entities reach it
        // without copying.
        adapter = new SettingAdapter(entities);

        recyclerView = findView(R.id.recycler_setting);
        titleView = findView( R.id.tv_title_bar );
        versionView = findView( R.id.tv_version_name );
        aboutView = findView( R.id.public_bar_text );
    }

    @Override
    public void initListener() {
        titleView.setText( "设置" );
        // The version name gets a "V" prefix, so a version name of 1.0.3 is shown as V1.0.3.
        versionView.setText( "V" + AppUtils.getAppVersionName() );
        aboutView.setText( "关于我们" );
        aboutView.setOnClickListener( v -> AboutActivity.start( this ) );
        findView( R.id.im_back ).setOnClickListener( v -> finish() );
        findView( R.id.tv_user_privacy ).setOnClickListener( v -> {
			// Skips the tap when isFastDoubleClick returns true, so quick repeated taps do not
			// open several copies of the agreement screen.
			if (isFastDoubleClick()) {
				return;
			}
            Intent intent = new Intent( this , AgreementDetailsActivity.class );
            // Both agreement links open the same activity; only this extra tells them apart: 1 for
            // tv_user_privacy and 2 for tv_user_yinsi.
            intent.putExtra( "agreementType" , 1 );
            startActivity( intent );
        } );
        findView( R.id.im_back ).setOnClickListener( v -> finish() );
        findView( R.id.tv_user_yinsi ).setOnClickListener( v -> {
			if (isFastDoubleClick()) {
				return;
			}
            Intent intent = new Intent( this , AgreementDetailsActivity.class );
            intent.putExtra( "agreementType" , 2 );
            startActivity( intent );
        } );
        setupRecyclerView();
    }

    @Override
    public void initData() {
        // Type 3 opens feedback when tapped; no type 4 row is added here: the about screen is
        // opened from 关于我们 in the title bar.
        entities.add( new SettingEntity( 3 , R.string.feed_back , R.drawable.ic_em_yijian ) );
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        recyclerView.setHasFixedSize( true );
        recyclerView.setAdapter( adapter );
        // Passes the same list that was handed to the adapter's constructor, so rows added to
        // entities in initData are the ones shown.
        adapter.setData( entities );
        // Looks up the tapped row by position, casts it to SettingEntity and picks the target from
        // its type; any other type does nothing.
        adapter.setOnItemClickListener( ( adapter , view , position ) -> {
			if (isFastDoubleClick()) {
				return;
			}
            // 3: feedback, 4: about
            switch (((SettingEntity) adapter.getItem( position )).type) {
                case 3:
                    FeedbackActivity.start( this );
                    break;
                case 4:
                    AboutActivity.start( this );
                    break;
            }
        } );
    }

    /**
     * Results are ignored; this screen does nothing with them.
     */
    @Override
    public void onResult(Object result , boolean success , int requestCode) {

    }
}
