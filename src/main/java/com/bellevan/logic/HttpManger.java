/*
 * Builds and sends the app's requests to the server: login, goods list and edits, app version
 * check, password change, user accounts and freight prices. Apart from login, each sendHttp method
 * first reads the stored uid and cooke strings. If either is null or empty, it reports failure to
 * the listener and does no network work. Otherwise it puts the session fields and its command
 * fields into a TreeMap, and HttpParam.getNetParam turns the map and a command name into a form
 * body. A new HttpUtil then posts that body on a worker thread and calls the listener back later.
 */
package com.bellevan.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.peldabex.manger.frienghtBean;
import com.peldabex.manger.goodsInfo;
import com.peldabex.manger.onNetRequestListener;
import com.peldabex.manger.queryGoogsListBean;
import com.peldabex.manger.queryUserBean;
import com.peldabex.manger.usreBean;

import java.util.TreeMap;

public class HttpManger {
	/**
	 * Kept so the preference reads, the package lookup and every new HttpUtil share the same
	 * context.
	 */
	Context m_context;
	/**
	 * May be null, which is why both device getters check it before use.
	 */
	TelephonyManager m_TelephonyManager;
	public HttpManger(Context context) {
		m_context=context;
		m_TelephonyManager=(TelephonyManager)m_context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	

	
	/**
	 * 获取Cooke
	 */
	private String getCooke(){
		// Reads the value saved under cooke with an empty-string default. The send methods treat
		// empty as logged out and otherwise send it back unchanged as the cooke field.
		return (String) myPreferencesFile.getData(m_context, "cooke", "");
	}
	
	/**
	 * 获取Uid
	 */
	private String getUid(){
		// Reads the value saved under uid with an empty-string default. It is sent as the session
		// uid and is kept apart from the target ids that the account methods send as userUid.
		return (String) myPreferencesFile.getData(m_context, "uid", "");
	}

	
	/**
	 * 获取设备IMEI码
	 */
	private String getDevImei(){
		// Without a TelephonyManager this returns an empty string. Otherwise it returns the device
		// id, or the ANDROID_ID setting when the device id is null or empty.
		if(m_TelephonyManager==null)
			return "";
		String imei=m_TelephonyManager.getDeviceId();
		if(TextUtils.isEmpty(imei)){
			imei = Settings.System.getString(m_context.getContentResolver(),Settings.System.ANDROID_ID);
		}
		return imei;
	}


	/**
	 * 获取SIM卡的ICCID号码
	 */
	private String getDevIccid(){
		if(m_TelephonyManager==null)
			return "";
		// Unlike getDevImei there is no fallback, so whatever the SIM serial lookup returns is
		// sent as Iccid.
		String iccid=m_TelephonyManager.getSimSerialNumber();
		return iccid;
	}

	

	/**
	 * 请求登录
	 */
	public void sendHttpLogin(String name,String passwd,onNetRequestListener listener){
		// Login is the only request sent without the stored uid and cooke. It carries the
		// credentials plus the device ids, the app version name and the SDK level as an integer.
		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("name", name);
		map.put("passwd", passwd);
		map.put("Imei", getDevImei());
		map.put("Iccid", getDevIccid());
		map.put("appVer", getVersionName(m_context));
		map.put("andOsVesion", Build.VERSION.SDK_INT);
		// TreeMap keeps its keys sorted, so getNetParam copies them in ascending order: Iccid,
		// Imei, andOsVesion, appVer, name, passwd (upper case sorts before lower case).
		String netParam=HttpParam.getNetParam("login",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}

	
	/**
	 * 获取软件版本名
	 */
	public String getVersionName(Context context) {
		// Returns an empty string when the lookup throws NameNotFoundException, so appVer is then
		// sent empty and the login still goes out.
		String verName="";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}
	
	/**
	 *  发起商品清单列表请求
	 */
	@SuppressLint("NewApi")
	public void sendHttpGoodsList(queryGoogsListBean queryInfo,onNetRequestListener listener){
		String mUid=getUid();
		String mCooke=getCooke();
		// Null and empty both count as logged out. The listener is then called at once on the
		// caller's thread with false, a message and a null JSON payload, and no request is made.
		if(mUid==null ||mCooke==null || mUid.isEmpty() || mCooke.isEmpty()){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}
		
		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		String start=queryInfo.getSdate();
		// Each text filter is sent only when non-empty. An empty filter adds no key at all rather
		// than an empty string, and a bean with all filters empty asks for the list without them.
		if(!TextUtils.isEmpty(start)){
			map.put("sdate", start);
		}
		
		String endDate=queryInfo.getEdata();
		if(!TextUtils.isEmpty(endDate)){
			map.put("edata", endDate);
		}
		
		String gname=queryInfo.getName();
		if(!TextUtils.isEmpty(gname)){
			map.put("gname", gname);
		}
		
		String goperatop=queryInfo.getOpterator();
		if(!TextUtils.isEmpty(goperatop)){
			map.put("goperator", goperatop);
		}
		
		String guid=queryInfo.getGuid();
		if(!TextUtils.isEmpty(guid)){
			map.put("guid", guid);
		}
		
		int gauditstate=queryInfo.getGauditstate();
		// Audit state is sent as a filter only when positive, so 0 or a negative value leaves the
		// key out.
		if(gauditstate>0){
			map.put("gauditstate", gauditstate);
		}
		// Paging is all or nothing. pageIndex 0 with pageSize 20 sends both keys, while pageSize 0
		// or pageIndex -1 sends neither.
		if( queryInfo.getPageIndex()>=0 && queryInfo.getPageSize()>0){
			map.put("pageIndex", queryInfo.getPageIndex());
			map.put("pageSize",  queryInfo.getPageSize());
		
		}
		String netParam=HttpParam.getNetParam("goodslist",map);
		Log.e("HttpManger", "goodslist request");
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}
	
	
	/**
	 *  发起修改商品清单列表请求
	 */
	@SuppressLint("NewApi")
	public void sendHttpModiyGoods(goodsInfo goodsInfo,onNetRequestListener listener){
		String mUid=getUid();
		String mCooke=getCooke();
		// The same logged-out check as the goods list, with the same synchronous failure callback.
		if(mUid==null ||mCooke==null || mUid.isEmpty() || mCooke.isEmpty()){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}
		
		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		// The goods id comes from goodsInfo.getUid() and goes out as guid, next to the session uid
		// of the caller.
		map.put("guid", goodsInfo.getUid());
		map.put("gindex", goodsInfo.getGindex());
		
		// Only the name, the operator id, the operator name and the audit reason are conditional
		// here. Every other goods field is always sent with the bean's current value.
		String gname=goodsInfo.getGname();
		if(!TextUtils.isEmpty(gname))
			map.put("gname", goodsInfo.getGname());
		
		map.put("gnumber",goodsInfo.getGnumber());
		map.put("gweight", goodsInfo.getGweight());
		map.put("gprice", goodsInfo.getGprice());
		map.put("gtime", goodsInfo.getGtime());
		
		// Here the operator id goes under gOperId and the operator name under goperator, while the
		// add and delete requests put the operator id under goperator.
		String goperatorId=goodsInfo.getGoperatorId();
		if(!TextUtils.isEmpty(goperatorId))
			map.put("gOperId", goperatorId);
		
		
		String goperatorName=goodsInfo.getGoperatorName();
		if(!TextUtils.isEmpty(goperatorName))
			map.put("goperator", goperatorName);
		
		
		map.put("gbuyin", goodsInfo.getGbuyin());
		map.put("gauditstate",goodsInfo.getGauditstate());
		
		String gauditstatReson=goodsInfo.getGauditreson();
		if(!TextUtils.isEmpty(gauditstatReson))
			map.put("gauditreson", gauditstatReson);
		
		
		map.put("hide", goodsInfo.getHide());
		map.put("freightPrice",goodsInfo.getFreightPrice());
		String netParam=HttpParam.getNetParam("goodsmodify",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}
	
	
	/**
	 *  发起增加商品清单列表请求
	 */
	@SuppressLint("NewApi")
	public void sendHttpAddGoods(goodsInfo goodsInfo,onNetRequestListener listener){
		// Like every goods request, this one stops here with a not-logged-in failure if either
		// session value is empty.
		String mUid=getUid();
		String mCooke=getCooke();
		if(mUid==null ||mCooke==null || mUid.isEmpty() || mCooke.isEmpty()){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}
		
		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		// Unlike modify, every field is put without checks. A null value still ends up absent from
		// the JSON, because getNetParam copies it with JSONObject.put, which removes a key whose
		// value is null.
		map.put("guid", goodsInfo.getUid());
		map.put("gindex", goodsInfo.getGindex());
		map.put("gname", goodsInfo.getGname());

		map.put("gnumber",goodsInfo.getGnumber());
		map.put("gweight", goodsInfo.getGweight());
		map.put("gprice", goodsInfo.getGprice());
		map.put("gtime", goodsInfo.getGtime());

		map.put("goperator", goodsInfo.getGoperatorId());
		map.put("gbuyin", goodsInfo.getGbuyin());
		map.put("gauditstate",goodsInfo.getGauditstate());
		map.put("gauditreson", goodsInfo.getGauditreson());
		map.put("hide", goodsInfo.getHide());
		map.put("freightPrice",goodsInfo.getFreightPrice());
		String netParam=HttpParam.getNetParam("goodsAdd",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}
	
	
	/**
	 *  发起删除商品清单列表请求
	 */
	@SuppressLint("NewApi")
	public void sendHttpDelGoods(goodsInfo goodsInfo,onNetRequestListener listener){
		String mUid=getUid();
		String mCooke=getCooke();
		if(mUid==null ||mCooke==null || mUid.isEmpty() || mCooke.isEmpty()){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}
		
		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		// Sends the same goods fields as the add request except hide and freightPrice, under the
		// goodsDelete command.
		map.put("guid", goodsInfo.getUid());
		map.put("gindex", goodsInfo.getGindex());
		map.put("gname", goodsInfo.getGname());

		map.put("gnumber",goodsInfo.getGnumber());
		map.put("gweight", goodsInfo.getGweight());
		map.put("gprice", goodsInfo.getGprice());
		map.put("gtime", goodsInfo.getGtime());

		map.put("goperator", goodsInfo.getGoperatorId());
		map.put("gbuyin", goodsInfo.getGbuyin());
		map.put("gauditstate",goodsInfo.getGauditstate());
		map.put("gauditreson", goodsInfo.getGauditreson());
		String netParam=HttpParam.getNetParam("goodsDelete",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}


	/**
	 *  发起应用版本请求
	 */

	@SuppressLint("NewApi")
	public void sendHttpAppVersion(String version,String appName,onNetRequestListener listener){
		String mUid=getUid();
		String mCooke=getCooke();
		// The version check also needs a login, so calling it before login only yields the
		// not-logged-in failure.
		if(mUid==null ||mCooke==null || mUid.isEmpty() || mCooke.isEmpty()){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}

		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		// version and appName are passed through as given, with no empty check.
		map.put("version", version);
		map.put("appname",appName);
		String netParam=HttpParam.getNetParam("appversion",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}



	/**
	 *  发起用户密码修改
	 */
	@SuppressLint("NewApi")
	public void sendHttpModlyUserPwd(String oldPwd,String newPwd,onNetRequestListener listener){
		String mUid=getUid();
		String mCooke=getCooke();
		// From here on the check uses TextUtils.isEmpty, which rejects null and empty just as the
		// explicit checks above do.
		if(TextUtils.isEmpty(mUid)||TextUtils.isEmpty(mCooke)){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}

		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		// The old and new passwords are sent as opasswd and npasswd alongside the session fields.
		map.put("opasswd", oldPwd);
		map.put("npasswd",newPwd);
		String netParam=HttpParam.getNetParam("usermodifyPwd",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}


	/**
	 *  发起用户列表请求
	 */
	public void sendHttpUserList(queryUserBean queryUserBean,onNetRequestListener listener){
		// A null query bean returns before the login check and without calling the listener, so
		// the caller gets no callback at all.
		if(queryUserBean==null)
			return;

		String mUid=getUid();
		String mCooke=getCooke();
		if(TextUtils.isEmpty(mUid)||TextUtils.isEmpty(mCooke)){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}

		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);

		int manlevel=queryUserBean.getManlevel();
		// manlevel 0 is a valid filter here, unlike gauditstate in the goods list; any negative
		// value leaves qmanlevel out.
		if(manlevel >= 0)
			map.put("qmanlevel", manlevel);

		String turename=queryUserBean.getName();
		// An empty or null name sends no qname key.
		if(!TextUtils.isEmpty(turename))
			map.put("qname", turename);

		String netParam=HttpParam.getNetParam("userlist",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}

	/**
	 *  发起账号列表请求
	 */
	public void sendHttpAccountList(onNetRequestListener listener){

		String mUid=getUid();
		String mCooke=getCooke();
		if(TextUtils.isEmpty(mUid)||TextUtils.isEmpty(mCooke)){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}

		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);

		// Uses the same userlist command as sendHttpUserList with no qmanlevel or qname keys. That
		// is the same map sendHttpUserList builds for a manlevel of -1 and an empty name.
		String netParam=HttpParam.getNetParam("userlist",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}

	/**
	 *  发起账号添加
	 */
	public void sendHttpAddAccount(usreBean addUserBean,onNetRequestListener listener){
		String mUid=getUid();
		String mCooke=getCooke();
		if(TextUtils.isEmpty(mUid)||TextUtils.isEmpty(mCooke)){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}
		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		// Account fields use plain names here, while sendHttpModifyAccount prefixes them with user
		// so they stay apart from the session uid. The bean's lock goes out as userlock, and both
		// freight values are always sent.
		map.put("name",addUserBean.getName());
		map.put("passwd",addUserBean.getPasswd());
		map.put("nickname",addUserBean.getNickname());
		map.put("manlevel", addUserBean.getManlevel());
		map.put("imei", addUserBean.getImei());
		map.put("group", addUserBean.getGroup());
		map.put("userlock", addUserBean.getLock());
		map.put("freight", addUserBean.getFrieght());
		map.put("freightPrice",addUserBean.getFrieghtPrice());

		String netParam=HttpParam.getNetParam("useradd",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}

	/**
	 *  发起用户修改
	 */
	public void sendHttpModifyAccount(usreBean modifyUserBean,onNetRequestListener listener){
		String mUid=getUid();
		String mCooke=getCooke();
		if(TextUtils.isEmpty(mUid)||TextUtils.isEmpty(mCooke)){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}

		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		// userUid names the account being changed, while uid remains the caller's session id.
		map.put("userUid", modifyUserBean.getUid());
		map.put("userName", modifyUserBean.getName());
		map.put("userPasswd", modifyUserBean.getPasswd());
		map.put("userNickname", modifyUserBean.getNickname());
		map.put("userManlevel", modifyUserBean.getManlevel());
		map.put("userImei", modifyUserBean.getImei());
		map.put("userGroup", modifyUserBean.getGroup());
		map.put("userUserlock", modifyUserBean.getLock());
		map.put("freight", modifyUserBean.getFrieght());
		map.put("freightPrice",modifyUserBean.getFrieghtPrice());
		String netParam=HttpParam.getNetParam("usermodify",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}



	/**
	 *  发起用户删除
	 */
	public void sendHttpDelAccount(usreBean delUserBean,onNetRequestListener listener){
		String mUid=getUid();
		String mCooke=getCooke();
		if(TextUtils.isEmpty(mUid)||TextUtils.isEmpty(mCooke)){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}

		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		// Only the target account id is sent besides the session fields.
		map.put("userUid", delUserBean.getUid());
		String netParam=HttpParam.getNetParam("userDel",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}


	/**
	 *  发起请求有货运价用户列表
	 */
	public void sendHttpFreightUserList(onNetRequestListener listener){

		String mUid=getUid();
		String mCooke=getCooke();
		if(TextUtils.isEmpty(mUid)||TextUtils.isEmpty(mCooke)){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}

		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);

		// No filters are added, so the session fields are the whole payload.
		String netParam=HttpParam.getNetParam("frieghtUser",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}


	/**
	 *  发起请求货运价格列表
	 */
	public void sendHttpFreightPriceList(String frOperator,long pageIndex,long pageSize,onNetRequestListener listener){

		String mUid=getUid();
		String mCooke=getCooke();
		if(TextUtils.isEmpty(mUid)||TextUtils.isEmpty(mCooke)){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}
		// A missing operator is rejected like a missing login: false, a message, a null payload
		// and no request.
		if(TextUtils.isEmpty(frOperator)){
			listener.onNetReqResult(false, "参数缺失",null);
			return;
		}

		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		map.put("operator", frOperator);
		// Paging follows the goods list rule: both keys are sent only when pageIndex is at least 0
		// and pageSize is positive.
		if( pageIndex>=0 && pageSize>0){
			map.put("pageIndex", pageIndex);
			map.put("pageSize",  pageSize);
		}


		String netParam=HttpParam.getNetParam("frieghtlist",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}


	/**
	 *  发起请求货运价格列表不带分页
	 */
	public void sendHttpFreightPriceList(String frOperator,onNetRequestListener listener){
		// Passing -1 fails the pageIndex>=0 test, so the request goes out without pageIndex or
		// pageSize.
		sendHttpFreightPriceList(frOperator, -1, -1, listener);
	}


	/**
	 *  发起请求货运价格列表修改
	 */
	public void sendHttpFreightModify(frienghtBean modifyFrBean,onNetRequestListener listener){

		String mUid=getUid();
		String mCooke=getCooke();
		if(TextUtils.isEmpty(mUid)||TextUtils.isEmpty(mCooke)){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}

		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		// The record id and fGindex identify the row and the other fields carry its new values.
		// The add request omits fGindex, and delete sends only fUid and fGindex.
		map.put("fUid", modifyFrBean.getUid());
		map.put("fGindex", modifyFrBean.getGindex());
		map.put("fName",modifyFrBean.getName());
		map.put("fGoperator", modifyFrBean.getOperator());
		map.put("fGnumber", modifyFrBean.getNumber());
		map.put("fPrice", modifyFrBean.getPrivce());
		map.put("fFlag", modifyFrBean.getFlag());

		String netParam=HttpParam.getNetParam("frieghtModify",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}


	/**
	 *  发起请求货运添加
	 */
	public void sendHttpFreightAdd(frienghtBean addFrBean,onNetRequestListener listener){

		String mUid=getUid();
		String mCooke=getCooke();
		if(TextUtils.isEmpty(mUid)||TextUtils.isEmpty(mCooke)){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}

		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		// Sends the same freight fields as modify except fGindex.
		map.put("fUid", addFrBean.getUid());
		map.put("fName",addFrBean.getName());
		map.put("fGoperator", addFrBean.getOperator());
		map.put("fGnumber", addFrBean.getNumber());
		map.put("fPrice", addFrBean.getPrivce());
		map.put("fFlag", addFrBean.getFlag());

		String netParam=HttpParam.getNetParam("frieghtAdd",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}

	/**
	 *  发起请求货运删除
	 */
	public void sendHttpFreightDelete(frienghtBean delFrBean,onNetRequestListener listener){
		String mUid=getUid();
		String mCooke=getCooke();
		if(TextUtils.isEmpty(mUid)||TextUtils.isEmpty(mCooke)){
			listener.onNetReqResult(false, "用户未登录,请登录后再操作", null);
			return;
		}

		TreeMap<String, Object> map=new  TreeMap<String, Object>();
		map.put("uid", mUid);
		map.put("cooke", mCooke);
		map.put("fUid", delFrBean.getUid());
		// Deletion sends only these two identifiers besides the session fields.
		map.put("fGindex", delFrBean.getGindex());

		String netParam=HttpParam.getNetParam("frieghtDelete",map);
		new  HttpUtil(m_context).sendHttpPostData(netParam, listener);
	}
}
