/*
 * Hosts every screen of the app as fragments swapped into one container, and serves as the
 * listener that the login, boss, seller, salesman and freight fragments call to navigate. Start-up
 * runs in a fixed order: onCreate requests runtime permissions, and the library's success callback
 * creates the shared network manager and shows the login screen. A successful login then picks the
 * main screen from the stored user level and checks for a newer app version. All navigation goes
 * through changeUiMode, which either records the switch on the back stack or replaces the screen
 * outright, and all dialogs go through showFragmentDialog.
 */
package com.bellevan.ntsl.appboss;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.peldabex.manger.frienghtBean;
import com.peldabex.manger.peldabexManger;
import com.peldabex.manger.goodsInfo;
import com.peldabex.manger.onNetRequestListener;
import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.uidlg.DlgCheckAppVersion;
import com.bellevan.ntsl.uidlg.DlgShareSoft;
import com.bellevan.ntsl.uidlg.DlgUpdateApp;
import com.bellevan.ntsl.uidlg.DlglogOut;
import com.bellevan.ntsl.uifm.UiFmCommAbout;
import com.bellevan.ntsl.uifm.UiFmCommAccount;
import com.bellevan.ntsl.uifm.UiFmCommLogin;
import com.bellevan.ntsl.uifm.UiFmCommModiyPwd;
import com.bellevan.ntsl.uifm.boosman.UiFmBossAccountManger;
import com.bellevan.ntsl.uifm.boosman.UiFmBossAddGoods;
import com.bellevan.ntsl.uifm.boosman.UiFmBossGoodsInfo;
import com.bellevan.ntsl.uifm.boosman.UiFmBossGoodsListChecked;
import com.bellevan.ntsl.uifm.boosman.UiFmBossGoodsListNotCheck;
import com.bellevan.ntsl.uifm.boosman.UiFmBossMain;
import com.bellevan.ntsl.uifm.boosman.UiFmBossSalesList;
import com.bellevan.ntsl.uifm.boosman.onBossUiListener;
import com.bellevan.ntsl.uifm.onFreightView;
import com.bellevan.ntsl.uifm.onGoodsInfoList;
import com.bellevan.ntsl.uifm.salesman.UiFmMainSalesman;
import com.bellevan.ntsl.uifm.salesman.UiFmSalesFreightAdd;
import com.bellevan.ntsl.uifm.salesman.UiFmSalesFreightDetails;
import com.bellevan.ntsl.uifm.salesman.UiFmSellerList;
import com.bellevan.ntsl.uifm.salesman.UiFmSellerListNotCheckgoods;
import com.bellevan.ntsl.uifm.salesman.onSalesmanUiListener;
import com.bellevan.ntsl.uifm.sellerman.UiFmMainSellerman;
import com.bellevan.ntsl.uifm.sellerman.UiFmSellerGoodsListChecked;
import com.bellevan.ntsl.uifm.sellerman.UiFmSellerGoodsListNotCheck;
import com.bellevan.ntsl.uifm.sellerman.onSellermanUiListener;
import com.bellevan.ntsl.util.AppUtil;
import com.peldabex.manger.userLever;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements UiFmCommLogin.onLoginListener
        ,onBossUiListener
        ,onGoodsInfoList
        ,onSellermanUiListener
        ,onSalesmanUiListener
        ,onFreightView {

    // 存放全局的网络请求
    public peldabexManger m_peldabexManger = null;
    // 存放当前UI
    private View m_contentView = null;
    // 存放当前主界面
    private Fragment m_main_Fragment;

    // 动态权限申请【APP应用权限】
    String[] permissions = { Manifest.permission.READ_PHONE_STATE,  //手机识别码
            Manifest.permission.WRITE_EXTERNAL_STORAGE };           //存储读写

    /***************************************************************
     * 功能：程序的主入口
     **************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; m_peldabexManger stays null and no fragment is shown until the
        // permission request below reports success through InitView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 动态权限申请
        PermissionGen.with(MainActivity.this)
                .addRequestCode(100)
                .permissions(permissions)
                .request();
    }

    /* 功能：初始界面 */
    @PermissionSuccess(requestCode = 100)
    private void InitView(){
        // PermissionGen calls this through the @PermissionSuccess annotation that matches request
        // code 100, so the network manager exists before the login screen, and later
        // checkAppVersion, can use it.
        m_peldabexManger = new peldabexManger(MainActivity.this);
        m_contentView = findViewById(R.id.content_layout);
        InitUiFragement();
        // Passing false keeps login off the back stack, so no earlier screen exists for Back to
        // return to.
        changeUiMode(new UiFmCommLogin(), false);
    }
    /* 功能：权限申请失败 */
    @PermissionFail(requestCode = 100)
    private void InitViewFaild(){
        // Runs when request code 100 is refused, and sends the user to the system application
        // settings; InitView does not run, so the container stays empty.
        Toast.makeText(this, R.string.permission_request_fail, Toast.LENGTH_LONG).show();
        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS));
    }
    /* 功能：重写权限返回方法，修改权限申请失败的判断 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,  int[] grantResults) {
        // Forwarding the grant results to PermissionGen is what makes it invoke the annotated
        // InitView or InitViewFaild for request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /* 功能：初始UI集合 */
    private void InitUiFragement(){
    }

    /**************************************************************
     功能：切换UI
     参数：
     uiType --  ui接口
     bAddHistory -- 是否要把这次界面替换记录在栈中
     **************************************************************/
    public void changeUiMode(Fragment uiType, boolean bAddHistory){
        // 获取fragment管理对象
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction ft = fragManager.beginTransaction();
        // 不符合要求直接退出去了
        if (ft == null)
            return;
        // replace removes whatever fragment currently sits in content_layout and adds uiType in
        // its place, so only one screen is attached to the container at a time.
        ft.replace(R.id.content_layout, uiType);
        // With true, the transaction is recorded, so Back pops it and brings back the previous
        // screen; with false, as used for login and main screens, the replaced screen cannot be
        // returned to.
        if (bAddHistory){
            ft.addToBackStack(null);
        }
        // commitAllowingStateLoss allows the switch after the activity state has been saved, such
        // as from a late network callback, instead of throwing IllegalStateException; the change
        // may then be missing after a state restore.
        ft.commitAllowingStateLoss();
    }


    /* (non-Javadoc)
     * @see onLoginListener#onCoseApp()
     */
    @Override
    public void onCoseApp() {
        // Called from the login screen; it only finishes this activity, and onDestroy then ends
        // the process.
        finish();
    }

    /* (non-Javadoc)
     * @see onLoginListener#onEnterMainView()
     */
    @Override
    public void onEnterMainView() {
        // getUserLever returns 1 when no level was stored. Level 0 shows the seller main screen, 1
        // the salesman one, and 2 or 3 the boss one; any other value leaves login on screen and
        // m_main_Fragment unchanged, though the version check still runs.
        int nLevel = myDataManger.getUserLever(this);
        switch (nLevel){
            case userLever.SELLER:
                // m_main_Fragment is kept so that onKeyDown can tell when Back is pressed on a
                // main screen.
                m_main_Fragment = new UiFmMainSellerman();
                changeUiMode(m_main_Fragment, false);
                break;
            case userLever.SALESMAN:
                m_main_Fragment = new UiFmMainSalesman();
                changeUiMode(m_main_Fragment, false);
                break;
            case userLever.BOSS:
            case userLever.ROOT:
                m_main_Fragment = new UiFmBossMain();
                changeUiMode(m_main_Fragment, false);
                break;
        }
        // Runs after the main screen switch and uses m_peldabexManger, which InitView created before
        // it showed the login screen.
        checkAppVersion();
    }

    /***************************************************************
     * 功能：进入“关于”界面
     **************************************************************/
    @Override
    public void onAboutFragement() {
        changeUiMode(new UiFmCommAbout(), true);
    }
    /***************************************************************
     * 功能：进入“我的账户”界面
     **************************************************************/
    @Override
    public void onAccountFragement() {
        changeUiMode(new UiFmCommAccount(), true);
    }
    /***************************************************************
     * 功能：boss进入上传界面
     **************************************************************/
    @Override
    public void onBossFragementAddGoods() {
        // Sub-screens pass true, so Back returns to the screen that opened them.
        changeUiMode(new UiFmBossAddGoods(), true);
    }
    /***************************************************************
     * 功能：进入“已审批”界面
     **************************************************************/
    @Override
    public void onBossFragementCheckedGoodsList() {
        changeUiMode(new UiFmBossGoodsListChecked(), true);
    }
    /***************************************************************
     * 功能：进入“审批界面”
     **************************************************************/
    @Override
    public void onBossFragementNotCheckGoodsList() {
        changeUiMode(new UiFmBossGoodsListNotCheck(), true);
    }
    /***************************************************************
     * 功能：进入“货物详情”界面
     **************************************************************/
    @Override
    public void onBossFragementGoodsInfo() {
        changeUiMode(new UiFmBossGoodsInfo(), true);
    }
    /***************************************************************
     * 功能：创建菜单
     **************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    /***************************************************************
     * 功能：进入“货物详情”界面
     **************************************************************/
    @Override
    public void showGoodsInfo(boolean bCheck, int nInfoType, goodsInfo goodsInfo) {
        // The detail screen receives the approval flag, the detail mode and the goods record
        // through its argument Bundle under these three keys.
        UiFmBossGoodsInfo uifm = new UiFmBossGoodsInfo();
        Bundle args = new Bundle();
        args.putBoolean("CHECK_TYPE", bCheck);    // 审批也好、不审批也好，都需要有动作
        args.putInt("INFO_TYPE", nInfoType);    // 查看、编辑或删除
        args.putParcelable("GOODS_DATA", goodsInfo);  //页面信息
        uifm.setArguments(args);
        changeUiMode(uifm, true);
    }
    /***************************************************************
     * 功能：进入“卖手首页”界面
     **************************************************************/
    @Override
    public void onSmFragmentMain() {
        // Switches without history; m_main_Fragment follows, so Back on it still asks to log out.
        m_main_Fragment = new UiFmMainSalesman();
        changeUiMode(m_main_Fragment, false);
    }
    /***************************************************************
     * 功能：进入“添加商品”界面
     **************************************************************/
    @Override
    public void showAddGoodsUi(usreBean usreBean) {
        // The user record is handed to the fragment through a setter rather than through
        // arguments.
        UiFmBossAddGoods uiFm = new UiFmBossAddGoods();
        uiFm.setUserData(usreBean);
        changeUiMode(uiFm, true);
    }
    /* 显示检查版本对话框 */
    @Override
    public void onCheckAppVersion() {
        DlgCheckAppVersion dlgCheckAppVersion = new DlgCheckAppVersion();
        // The dialog's class name serves as its fragment tag.
        showFragmentDialog(dlgCheckAppVersion, dlgCheckAppVersion.getClass().getName());
    }
    /* (non-Javadoc)
     * @see onGoodsInfoList#onBossFragementSellerList()
     */
    @Override
    public void onBossFragementSellerList() {
        changeUiMode(new UiFmSellerList(), true);
    }
    /* (non-Javadoc)
     * @see onSellermanUiListener#onSMFgmCheckedGoodsList()
     */
    @Override
    public void onSMFgmCheckedGoodsList() {
        changeUiMode(new UiFmSellerGoodsListChecked(), true);
    }
    /* (non-Javadoc)
     * @see onSellermanUiListener#onSMFgmCheckingGoodsList()
     */
    @Override
    public void onSMFgmCheckingGoodsList() {
        changeUiMode(new UiFmSellerGoodsListNotCheck(), true);
    }
    /***************************************************************
     * 功能：从ＳＭ所进入的到逐条审核货物界面
     **************************************************************/
    @Override
    public void onSMFragementNotCheckGoodsList(usreBean usreBean) {
        UiFmSellerListNotCheckgoods uiFm = new UiFmSellerListNotCheckgoods();
        // As with the add-goods screen, the user record is passed by setter before the switch.
        uiFm.setUsreBean(usreBean);
        changeUiMode(uiFm, true);
    }
    /***************************************************************
     * 功能：BOSS进入账户管理
     **************************************************************/
    @Override
    public void onBossFragementAccountMange() {
        changeUiMode(new UiFmBossAccountManger(), true);
    }
    /***************************************************************
     * 功能：卖手进入货物列表界面
     **************************************************************/
    @Override
    public void onSmFragementGoodsList(usreBean usreBean) {
        // usreBean must not be null, because its uid and nickname are copied into the arguments;
        // the same bean is also passed through setUsreBean.
        UiFmBossGoodsListChecked uiFmBossGoodsListChecked = new UiFmBossGoodsListChecked();
        // 设置参数
        Bundle args = new Bundle();
        args.putString("uid",  usreBean.getUid());
        args.putString("nickname",  usreBean.getNickname());
        uiFmBossGoodsListChecked.setArguments(args);
        uiFmBossGoodsListChecked.setUsreBean(usreBean);
        changeUiMode(uiFmBossGoodsListChecked, true);
    }
    /* 显示Dialog */
    public void showFragmentDialog(DialogFragment dlg, String tag){
        // 获取fragment管理对象
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction ft = fragManager.beginTransaction();
        // Adding is skipped when this dialog instance is already attached, so the same fragment is
        // never added twice; the commit still happens when nothing was added.
        if (!dlg.isAdded()) {
            ft.add(dlg, tag);
        }
        ft.commitAllowingStateLoss();
        ft.show(dlg);
    }
    /* 按键监听 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while the main screen created in onEnterMainView is visible; on
        // sub-screens or before login, the default handling pops the back stack or leaves the
        // activity.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
            if (m_main_Fragment != null && m_main_Fragment.isVisible()){
                // Returning true consumes the press; the activity finishes only when the logout
                // dialog reports success through its listener.
                DlglogOut dlg = new DlglogOut();
                dlg.setLogOutListener(
                        new DlglogOut.onLogOutDlgListener() {
                            @Override
                            public void onLogOutScuess() {
                                finish();
                            }
                        });
                showFragmentDialog(dlg, dlg.getClass().getName());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*****************************************************************
     * 功能：修改用户密码
     *****************************************************************/
    @Override
    public void onModlyUserPwd() {
        UiFmCommModiyPwd uiFmCommModiyPwd = new UiFmCommModiyPwd();
        // The password change screen goes on the back stack like the other sub-screens.
        changeUiMode(uiFmCommModiyPwd, true);
    }

    /***************************************************************
     * 功能：提示有新的APP需要更新
     **************************************************************/
    @Override
    public void onUpdateNewApp(String url, boolean bShowDetail) {
        DlgUpdateApp updateDlg = new DlgUpdateApp();
        Bundle args = new Bundle();
        // bShowDetail reaches the dialog under the key "disStopBtn"; checkAppVersion always passes
        // false.
        args.putBoolean("disStopBtn", bShowDetail);   // 显示的是否必须要更新
        updateDlg.setArguments(args);
        // The download file name is built from the package name; for example, a package name a.b.c
        // gives a.b.c.apk.
        updateDlg.showDlg(getSupportFragmentManager(), url, getPackageName() + ".apk");
    }
    /* 检查程序版本 */
    public void checkAppVersion(){
        // Both values are final because the anonymous callback below reads sVerName to compare
        // versions.
        final String sVerName = AppUtil.getVersionName(MainActivity.this);
        final String sPkgName = AppUtil.getAppName(MainActivity.this);
        m_peldabexManger.requestAppVersion(sVerName, sPkgName, new onNetRequestListener() {
            @Override
            public void onNetReqResult(boolean bSuccess, String sError, String str) {
                // A failed request is ignored silently, and no update prompt appears.
                if (!bSuccess){return;}
                try {
                    JSONObject jsonParam = new JSONObject(str);
                    String sResult = "";
                    // The reply is nested: the top-level "result" field is itself a JSON string
                    // that is parsed a second time below, for example
                    // {"result":"{\"version\":\"2.0\",\"appname\":\"x\",\"fileurl\":\"u\"}"}. A
                    // missing or empty result stops here.
                    if (jsonParam.has("result")){
                        sResult = jsonParam.getString("result");
                    }
                    if (TextUtils.isEmpty(sResult)){return;}
                    jsonParam = new JSONObject(sResult);
                    // All three fields must be present even though only version and fileurl are
                    // read; otherwise no prompt is shown.
                    if (!jsonParam.has("version") ||
                            !jsonParam.has("appname") ||
                            !jsonParam.has("fileurl")){return;}
                    // 比较当前版本与服务器上的版本
                    int currVersionCode = AppUtil.getVersionInt(sVerName);
                    int newVersionCode = AppUtil.getVersionInt(jsonParam.getString("version"));
                    // The two versions are compared as the integers that AppUtil.getVersionInt
                    // returns, and only a strictly higher server value opens the update dialog.
                    if (currVersionCode < newVersionCode){
                        String sFileUrl = jsonParam.getString("fileurl");
                        onUpdateNewApp(sFileUrl, false);
                    }
                } catch (JSONException e) {
                    // A malformed reply only prints the stack trace; the main screen stays as it
                    // is.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onShareSoftXCode() {
        DlgShareSoft dlgShareSoft = new DlgShareSoft();
        // Shown through the same tag-by-class-name path as the version dialog.
        showFragmentDialog(dlgShareSoft, dlgShareSoft.getClass().getName());
    }

    /***************************************************************
     * 功能：进入“卖手列表”界面
     **************************************************************/
    @Override
    public void onBossFragementSalesManList() {
        changeUiMode(new UiFmBossSalesList(), true);
    }
    /***************************************************************
     * 功能：管理员查询某个买手的运费
     **************************************************************/
    @Override
    public void onBossFragementSalesFreight(String sUserid, String sUserName) {
        // The target user's id and name are set on the fragment before it is shown.
        UiFmSalesFreightDetails freightDetails = new UiFmSalesFreightDetails();
        freightDetails.setUserId(sUserid);
        freightDetails.setUserName(sUserName);
        changeUiMode(freightDetails, true);
    }

    /***************************************************************
     * 功能：程序结束时，强制结束当前进程！！
     **************************************************************/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process once the activity is destroyed, so the next launch starts a fresh
        // process that runs MainApplication.onCreate again with empty static state.
        System.exit(0);
    }


    /********************************************************************
     * 功能: 进入运费添加界面
     ********************************************************************/
    @Override
    public void onShowFreightAdd(String sUserId, String sUserName) {
        // Add mode starts from a new freight record that holds the user id, the user name and a
        // default name taken from resources.
        final UiFmSalesFreightAdd uiFmSalesFreightAdd = new UiFmSalesFreightAdd();
        Bundle args = new Bundle();
        frienghtBean bean = new frienghtBean();
        bean.setUid(sUserId);
        bean.setUidName(sUserName);
        bean.setName(getString(R.string.freight_default_buyout));
        args.putParcelable("data_bean", bean);
        // mode_name tells the shared UiFmSalesFreightAdd screen which mode to run: add, edit,
        // delete or view. The four freight methods differ only in this value and in the record
        // they pass under data_bean.
        args.putInt("mode_name", frienghtBean.MODE_ADD);
        uiFmSalesFreightAdd.setArguments(args);
        changeUiMode(uiFmSalesFreightAdd, true);
    }

    /********************************************************************
     * 功能: 进入运费编辑界面
     ********************************************************************/
    @Override
    public void onShowFreightEdit(frienghtBean bean) {
        final UiFmSalesFreightAdd uiFmSalesFreightAdd = new UiFmSalesFreightAdd();
        Bundle args = new Bundle();
        args.putInt("mode_name", frienghtBean.MODE_EDIT);
        args.putParcelable("data_bean", bean);
        uiFmSalesFreightAdd.setArguments(args);
        changeUiMode(uiFmSalesFreightAdd, true);
    }

    /********************************************************************
     * 功能: 删除运费
     ********************************************************************/
    @Override
    public void onShowFreightDelte(frienghtBean bean) {
        final UiFmSalesFreightAdd uiFmSalesFreightAdd = new UiFmSalesFreightAdd();
        Bundle args = new Bundle();
        // Delete mode also opens the same freight screen, with the chosen record passed under
        // data_bean.
        args.putInt("mode_name", frienghtBean.MODE_DELETE);
        args.putParcelable("data_bean", bean);
        uiFmSalesFreightAdd.setArguments(args);
        changeUiMode(uiFmSalesFreightAdd, true);
    }

    /********************************************************************
     * 功能: 进入查看界面
     ********************************************************************/
    @Override
    public void onShowFreightView(frienghtBean bean) {
        final UiFmSalesFreightAdd uiFmSalesFreightAdd = new UiFmSalesFreightAdd();
        Bundle args = new Bundle();
        // View mode passes the record unchanged, like edit and delete.
        args.putInt("mode_name", frienghtBean.MODE_LOOK);
        args.putParcelable("data_bean", bean);
        uiFmSalesFreightAdd.setArguments(args);
        changeUiMode(uiFmSalesFreightAdd, true);
    }
}
