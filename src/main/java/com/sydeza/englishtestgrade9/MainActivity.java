/*
 * Main screen that swaps one of three fragments (home, irregular verbs, other apps) into a single
 * frame and offers app-level actions such as sharing, rating and sending feedback. Both the side
 * drawer and the curved bottom bar report taps to the same onNavigationItemSelected. Drawer
 * entries for screens only reselect the matching bottom-bar item, and the bar's own callback then
 * calls setContentView(String). The field tabSelected records the shown tab so a repeated tap does
 * not rebuild the fragment. initView must run after the layout is inflated, since it looks up the
 * toolbar, drawer and bottom bar, and before the first tab is shown.
 */
package com.sydeza.englishtestgrade9;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.sydeza.englishtestgrade9.customviews.CurvedBottomNavigationView;
import com.sydeza.englishtestgrade9.fragments.HomeFragment;
import com.sydeza.englishtestgrade9.fragments.IntroFragment;
import com.sydeza.englishtestgrade9.fragments.IrregularVerbFragment;
import com.sydeza.utils.DeviceUtils;
import com.sdsmdg.harjot.vectormaster.VectorMasterView;
import com.sdsmdg.harjot.vectormaster.models.PathModel;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Intent extra key under which an exam is passed as JSON; ResultExamActivity reads its extra
     * with this key.
     */
    public static final String PARAM_EXAM ="Exams";
    /**
     * Tab keys are static final constants so they can serve as case labels in the string switch of
     * setContentView(String).
     */
    public static final String tabHome ="Home";
    public static final String tabVerb ="Verb";
    public static final String tabAppOther ="Intro";

    /**
     * Key of the tab currently shown; it starts at home to match the fragment that onCreate puts
     * up.
     */
    private String tabSelected=tabHome;

    private CurvedBottomNavigationView bottomNavigationView;
    private VectorMasterView fab, fab1,fab2;
    private RelativeLayout lin_id;

    private PathModel outline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // Shows the home fragment explicitly. tabSelected already equals tabHome, so if initView's
        // setSelectedItemId reaches the item handler, its guard skips the replace and this call is
        // what fills the frame.
        setContentView(tabHome);
    }

    /**
     * Replaces the frame's fragment with the one for the given key and sets the window title. An
     * unknown key falls to the default branch and shows home, though tabSelected then keeps the
     * unknown key. A null key makes the string switch throw, the fragment stays null, and the
     * fallback below shows home and resets tabSelected.
     */
    public void setContentView(String tab) {
        this.tabSelected=tab;
        Fragment fragment = null;
        String title= getString(R.string.title_activity_main);
        try {
            switch (tab) {
                case tabAppOther:
                    fragment=new IntroFragment();
                    title=getString(R.string.ungdungkhac_title);
                    break;
                case tabVerb:
                    fragment=new IrregularVerbFragment();
                    title=getString(R.string.title_view_verb);
                    break;
                case tabHome:
                default:
                    fragment=new HomeFragment();
                    title=getString(R.string.title_activity_main);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Covers the case where the switch threw before assigning a fragment, so a replacement is
        // still committed.
        if (fragment==null) {fragment = new HomeFragment();tabSelected=tabHome;}

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.framelayout, fragment);
        ft.commit();

        setTitle(title);

    }

    public void initView(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        bottomNavigationView = (CurvedBottomNavigationView) findViewById(R.id.bottomNavigationView);

        fab = (VectorMasterView)findViewById(R.id.fab);
        fab1 = (VectorMasterView)findViewById(R.id.fab1);
        fab2 = (VectorMasterView)findViewById(R.id.fab2);

        lin_id = (RelativeLayout) findViewById(R.id.lin_id);

        // The menu is inflated and the listener attached before home is selected, so that
        // selection goes through onNavigationItemSelected like a user tap.
        bottomNavigationView.inflateMenu(R.menu.main_menu);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setSelectedItemId(R.id.actionHome);

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it leave the
        // activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_info) {
            bottomNavigationView.setSelectedItemId(R.id.actionApps);
        } else if (id == R.id.nav_rate_app) {
            rateApp(this);
        }  else if (id == R.id.nav_home) {
            bottomNavigationView.setSelectedItemId(R.id.actionHome);
        }  else if (id == R.id.nav_share_app) {
            shareApp(this);
        }  else if (id == R.id.nav_feedback) {
            startSendMail(this, getString(R.string.email_support_app));
        }else if (id == R.id.nav_app_deverloper) {
            toDeveloper();
        } else if (id == R.id.nav_verb) {
            bottomNavigationView.setSelectedItemId(R.id.actionDTBQT);
        } else if (id == R.id.actionDTBQT) {
            // Each tab branch compares against tabSelected, so tapping the tab already shown keeps
            // the current fragment and its state.
            if (!tabSelected.equals(tabVerb)) setContentView(tabVerb);
        } else if (id == R.id.actionHome) {
            if (!tabSelected.equals(tabHome)) setContentView(tabHome);
        } else if (id == R.id.actionApps) {
            if (!tabSelected.equals(tabAppOther)) setContentView(tabAppOther);
        }

        // Closes the drawer after every item, including bottom-bar taps where it is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens a mail chooser addressed to the given address with a fixed subject. Any exception
     * thrown while building or starting the intent is printed and swallowed.
     */
    public static void startSendMail(Context context, String mail){
        try {
            Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",mail, null));
            email.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.title_sentmail_gopy));
            context.startActivity(Intent.createChooser(email, context.getResources().getString(R.string.title_sentmail_gopy)));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void shareApp(Context context){

        try {
            // The store link is built from this app's package name, so it follows the package id
            // with no other change.
            String linkApp = "https://play.google.com/store/apps/details?id="+context.getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.custom_share_content));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, linkApp);
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.custom_share_title)));
        }catch (Exception ex){ex.printStackTrace();}
    }

    public static void rateApp(Context context){
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            if (context.getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
                context.startActivity(goToMarket);
            }
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Opens the developer page from a string resource, but only when
     * DeviceUtils.checkNetworkEnable reports a connection; otherwise the tap does nothing visible.
     */
    private void toDeveloper(){
        try{
            boolean check = DeviceUtils.checkNetworkEnable(this);
            if (check){
                Uri uri = Uri.parse(getString(R.string.url_app_deverloper));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                try{
                    startActivity(intent);
                }catch (ActivityNotFoundException ex){
                    ex.printStackTrace();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void draw(){
        bottomNavigationView.FS.set(bottomNavigationView.width * 10/12 - 192 - 32, 0);
        bottomNavigationView.FE.set(bottomNavigationView.width * 10/12,  96 + 24);
        bottomNavigationView.SS=bottomNavigationView.FE;
        bottomNavigationView.SE.set(bottomNavigationView.width * 10/12 + 192 + 32, 0);

        bottomNavigationView.FC1.set( bottomNavigationView.FS.x + 96 + 24, bottomNavigationView.FS.y);
        bottomNavigationView.FC2.set(bottomNavigationView.FE.x - 192 + 96, bottomNavigationView.FE.y);

        bottomNavigationView.SC1.set( bottomNavigationView.SS.x + 192 - 96, bottomNavigationView.SS.y);
        bottomNavigationView.SC2.set(bottomNavigationView.SE.x - 120, bottomNavigationView.SE.y);
    }

    private void draw(int type){
        if (type==0) {
            bottomNavigationView.FS=new Point();
            bottomNavigationView.SS=new Point();
            bottomNavigationView.SE=new Point();
            bottomNavigationView.FC1=new Point();
            bottomNavigationView.FC2=new Point();
            bottomNavigationView.SC1=new Point();
            bottomNavigationView.SC2=new Point();
            return;
        }
        bottomNavigationView.FS.set(bottomNavigationView.width / type - 192 - 32, 0);
        bottomNavigationView.FE.set(bottomNavigationView.width / type,  96 + 24);
        bottomNavigationView.SS=bottomNavigationView.FE;
        bottomNavigationView.SE.set(bottomNavigationView.width / type + 192 + 32, 0);

        bottomNavigationView.FC1.set( bottomNavigationView.FS.x + 96 + 24, bottomNavigationView.FS.y);
        bottomNavigationView.FC2.set(bottomNavigationView.FE.x - 192 + 96, bottomNavigationView.FE.y);

        bottomNavigationView.SC1.set( bottomNavigationView.SS.x + 192 - 96, bottomNavigationView.SS.y);
        bottomNavigationView.SC2.set(bottomNavigationView.SE.x - 120, bottomNavigationView.SE.y);
    }

    private void drawAnimaion(final VectorMasterView fab) {
        outline = fab.getPathModelByName("outline");
        outline.setStrokeColor(Color.WHITE);
        outline.setTrimPathEnd(0);
        ValueAnimator animator = ValueAnimator.ofFloat(0f,1f);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (Float) animation.getAnimatedValue();
                outline.setTrimPathEnd(offset);
                fab.update();
            }
        });
        animator.start();
    }
}
