/*
 * Shows one goods record from the fragment arguments in one of three modes: read-only, editable
 * with a modify button, or locked with a delete button. onCreate reads the mode, the audited flag
 * and the record, and onCreateView builds the view through InitView, which wires listeners,
 * enables or disables fields per mode and fills them from the record. Edits are checked in
 * onModifyGoodsInfo and written into the scratch record tem_goodsInfo, which is handed to a modify
 * dialog. Only when that dialog reports success is the scratch record copied back into m_goodsInfo
 * and the fragment popped. A successful delete clears the static unaudited-list data before
 * popping, and the four audit radio buttons are kept mutually exclusive by hand.
 */
package com.bellevan.ntsl.uifm.boosman;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.peldabex.manger.goodsInfo;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.appboss.myDataManger;
import com.bellevan.ntsl.uidlg.DlgDeleteGoods;
import com.bellevan.ntsl.uidlg.DlgModifyGoods;
import com.bellevan.ntsl.uifm.onFragementInterface;
import com.bellevan.ntsl.uifm.salesman.UiFmSellerListNotCheckgoods;
import com.bellevan.ntsl.util.UiTool;
import com.bellevan.ntsl.bean.gauditstate;
import com.bellevan.ntsl.bean.HideState;
import com.peldabex.manger.userLever;

import java.math.BigDecimal;

public class UiFmBossGoodsInfo extends Fragment implements onFragementInterface {
	/**
	 * Mode codes read from the "INFO_TYPE" argument; InitView chooses which fields are enabled and
	 * which action button is shown from them.
	 */
	public static final int READ_INFO=0;
	public static final int WRITE_INFO=1;
	public static final int DEL_INFO=2;
	//----------------------------------------------------
	View rootView;
	/**
	 * Stays READ_INFO when the fragment has no arguments or the argument lacks "INFO_TYPE".
	 */
	int m_type_info=READ_INFO;
	//----------------------------------------------------
	boolean  m_bchecked=true;//是否审核过的
	/**
	 * Null until getFragmentInfo reads "GOODS_DATA". InitView dereferences it without a check, so
	 * the arguments must carry a record.
	 */
	goodsInfo m_goodsInfo=null;
	/**
	 * Edits are written here rather than into m_goodsInfo, so a failed or abandoned modify leaves
	 * the shown record untouched.
	 */
	goodsInfo tem_goodsInfo=new goodsInfo();
	//----------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Runs before onCreateView, so m_type_info and m_userLever are set by the time InitView
		// reads them.
		getFragmentInfo();
	}
	private void getFragmentInfo(){
		// Replaces the field's initial value of 1 with the stored "manlevel", or 0 if none is
		// stored. Every later level check uses this value.
		m_userLever=(Integer)myDataManger.getData(getActivity(), "manlevel", 0);
		Bundle args=getArguments();
		// With no arguments, m_goodsInfo stays null, and InitView fails on its first use of the
		// record.
		if(args==null)return;
		m_type_info=args.getInt("INFO_TYPE", m_type_info);
		m_bchecked=args.getBoolean("CHECK_TYPE", m_bchecked);
		//-------------------------------------------------
		m_goodsInfo=args.getParcelable("GOODS_DATA");
		//-------------------------------------------------
		if(m_type_info==WRITE_INFO){
			if(m_userLever==userLever.SALESMAN){
				//业务员修改货物时 操作人信息置为本人
				String ss=(String) myDataManger.getData(getActivity(), "nickname","");
				// Changes the record before the view exists, so the manager field later shows the
				// current user's nickname rather than the stored operator.
				m_goodsInfo.setGoperatorName(ss);
				ss=(String) myDataManger.getData(getActivity(), "uid","");
				m_goodsInfo.setGoperatorId(ss);
			}			
		}
	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.boos_goodsinfo_layout, container,false);  	
    	// Must run before AutoCalMoney, because that method reads the EditText fields and
    	// group_sendrecv that InitView assigns.
    	InitView(rootView);
    	//-------------------------------------------
    	AutoCalMoney();
    	//-------------------------------------------
  	    return rootView;
  	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
    @Override
    public void onDestroyView() {
      super.onDestroyView();
    }
    //===================================================================
    protected void AutoCalMoney(){
		// Amount = count × price, where count is the weight in receive mode and the number
		// otherwise. For example, weight "2.5" and price "4" gives 10.0. An empty price or count
		// clears the amount. Text that BigDecimal cannot parse, such as a lone "-", throws, and
		// the exception is swallowed, so the amount keeps its previous text.
		String pricestr=m_et_price.getText().toString();
		if(TextUtils.isEmpty(pricestr)){
			m_et_money.setText("");
			return ;
		}
		// Text watchers or the group listener can only call this after InitView sets the group, so
		// this guard covers calls made before then.
		if(group_sendrecv==null){
			return;
		}
		//-------------------------------------------
		boolean bsellRecv=(group_sendrecv.getCheckedRadioButtonId()==R.id.boos_goodsinfo_recvgoods);
		String countstr="";
		if(bsellRecv){
			countstr=m_et_weight.getText().toString();
		}else{
			countstr=m_et_number.getText().toString();
		}
		if(TextUtils.isEmpty(countstr)){
			m_et_money.setText("");
			return ;
		}
		try{
			BigDecimal   b_weight   =   new   BigDecimal(countstr);   
			BigDecimal   b_price   =   new   BigDecimal(pricestr);   
			//-----------------------------------------------------------------
			double   f   =   b_weight.multiply(b_price).doubleValue();
			m_et_money.setText("" +f);
		}catch(Exception ee){}
	}
    //=====================================================================
    private RadioGroup group_sendrecv;
    private EditText m_et_number=null;
    private EditText m_et_price=null;
    private EditText m_et_weight=null;
    private EditText m_et_money=null;
    private EditText m_et_freight=null;
    private ToggleButton m_tb_hideBtn=null;
    /**
     * Initial value only; getFragmentInfo overwrites it from stored data before InitView reads it.
     */
    int m_userLever=1;
    @Override
	public void InitView(View view) {
    	// Looks up views through rootView, so onCreateView must assign rootView before it calls
    	// InitView.
    	initRadioButtonCheckEvent();
    	//----------------------------------------------
    	m_et_number=(EditText) view.findViewById(R.id.boos_goodsinfo_number);
    	m_et_price= (EditText) view.findViewById(R.id.boos_goodsinfo_price);
    	m_et_weight= (EditText) view.findViewById(R.id.boos_goodsinfo_weight);
    	m_et_money=(EditText) view.findViewById(R.id.boos_goodsinfo_money);
    	m_et_freight=(EditText) view.findViewById(R.id.boos_goodsinfo_freight);
    	m_tb_hideBtn=(ToggleButton)view.findViewById(R.id.hideBtn);
	    //----------------------------------------------
	    m_et_price.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    m_et_weight.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
	    //----------------------------------------------
	    group_sendrecv=(RadioGroup)view.findViewById(R.id.boos_goodsinfo_sendRecv);
		group_sendrecv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			 public void onCheckedChanged(RadioGroup group, int checkedId) {
				   // True when the receive button is checked. The layout switch and the amount
				   // formula then both use weight instead of number.
				   boolean bsellsend=(checkedId==R.id.boos_goodsinfo_recvgoods);
				   onchangeSendRecvTypeChange(bsellsend);
				   AutoCalMoney();
			 }
		});
		//------------------------------------
	    UiTool.setViewOnclick(view, R.id.title_btn_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back title button goes through the activity's back handling, while the
				// cancel button below pops the fragment back stack directly.
				getActivity().onBackPressed();
			}
		});
		m_et_number.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start,int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			@Override public void afterTextChanged(Editable s) {
				AutoCalMoney();
			}
		});
		m_et_weight.addTextChangedListener(new TextWatcher() {
			 public void onTextChanged(CharSequence s, int start, int before, int count) {}
			 public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			 public void afterTextChanged(Editable s) {
				 AutoCalMoney();
			 }
		});
		m_et_price.addTextChangedListener(new TextWatcher() {
			 public void onTextChanged(CharSequence s, int start, int before, int count) {}
			 public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			 public void afterTextChanged(Editable s) {
				 AutoCalMoney();
			 }
		});
		//------------------------------------
   	    UiTool.setViewOnclick(view, R.id.boos_goodsinfo_btn_cancl, new View.OnClickListener() {
			 @Override
			 public void onClick(View arg0) {
				  getFragmentManager().popBackStack();
			 }
		});
   	    // The date is never editable in any mode. It shows the record's time formatted, and a
   	    // modify sends the record's own time back.
   	    UiTool.setViewEnable(view, R.id.boos_goodsinfo_date, false);
	    // Read mode only disables inputs. Neither the modify nor the delete button is made visible
	    // here.
	    if(m_type_info==READ_INFO){
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_name, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_number, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_weight, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_price, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_manger, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_sendgoods, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_recvgoods, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_date, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_checkok, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_checkno, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_givemoney, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_checkno_money, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_freight, false);
	    }else if(m_type_info==WRITE_INFO){
	    	// Write mode shows modify and hides delete, and it leaves all inputs enabled except
	    	// the date.
	    	UiTool.setViewVisibility(view, R.id.boos_goodsinfo_btn_modiy, View.VISIBLE);
	    	UiTool.setViewVisibility(view, R.id.boos_goodsinfo_btn_del, View.GONE);
	    	view.findViewById(R.id.boos_goodsinfo_btn_modiy).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onModifyGoodsInfo();
				}
			});
	    }
	    else if(m_type_info==DEL_INFO){
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_name, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_number, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_weight, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_price, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_manger, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_sendgoods, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_recvgoods, false);
	    	// Delete mode disables the date's container layout. The date field itself was already
	    	// disabled above.
	    	UiTool.setViewEnable(view, R.id.layout_goodsinfo_date, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_checkok, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_checkno, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_givemoney, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_checkno_money, false);
	    	UiTool.setViewEnable(view, R.id.boos_goodsinfo_freight, false);
	    	UiTool.setViewVisibility(view, R.id.boos_goodsinfo_btn_del, View.VISIBLE);
	    	view.findViewById(R.id.boos_goodsinfo_btn_del).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDeleteGoodsInfo();
				}
			});
	    }
	    // Level 1 hides the audit-state rows. Their radio buttons are still filled from the record
	    // below, so the audit-state check in onModifyGoodsInfo passes as long as the stored state
	    // is 0–3.
	    if(m_userLever==userLever.SALESMAN){
	    	UiTool.setViewVisibility(view, R.id.boos_goodsinfo_checkstate, View.GONE);
	    	UiTool.setViewVisibility(view, R.id.boos_goodsinfo_checkstate_line, View.GONE);
	    }
	    //--------------------------------------------------------
	    UiTool.setEditView(view, R.id.boos_goodsinfo_freight,""+m_goodsInfo.getFreightPrice());
	    UiTool.setEditView(view, R.id.boos_goodsinfo_name, m_goodsInfo.getGname());
	    UiTool.setEditView(view, R.id.boos_goodsinfo_number, ""+m_goodsInfo.getGnumber());
	    UiTool.setEditView(view, R.id.boos_goodsinfo_weight, ""+m_goodsInfo.getGweight());
	    UiTool.setEditView(view, R.id.boos_goodsinfo_price, ""+m_goodsInfo.getGprice());
	    UiTool.setEditView(view, R.id.boos_goodsinfo_manger, m_goodsInfo.getGoperatorName());
	    // gbuyin 0 checks the send button and 1 checks the receive button. Any other value leaves
	    // both unchecked.
	    UiTool.setRadioButton(view, R.id.boos_goodsinfo_sendgoods, (m_goodsInfo.getGbuyin()==0));
	    UiTool.setRadioButton(view, R.id.boos_goodsinfo_recvgoods, (m_goodsInfo.getGbuyin()==1));
	    UiTool.setEditView(view, R.id.boos_goodsinfo_date, converTime2String(m_goodsInfo.getGtime()));
	    // Audit codes map to buttons as 3 = givemoney, 2 = checkok, 1 = checkno and 0 =
	    // checkno_money. onModifyGoodsInfo applies the reverse mapping.
	    UiTool.setRadioButton(view, R.id.boos_goodsinfo_givemoney, (m_goodsInfo.getGauditstate()==gauditstate.CHECK_OVER));
	    UiTool.setRadioButton(view, R.id.boos_goodsinfo_checkok,   (m_goodsInfo.getGauditstate()==gauditstate.CHECK_OK));
	    UiTool.setRadioButton(view, R.id.boos_goodsinfo_checkno,   (m_goodsInfo.getGauditstate()==gauditstate.CHECK_ING));
	    UiTool.setRadioButton(view, R.id.boos_goodsinfo_checkno_money,(m_goodsInfo.getGauditstate()==gauditstate.check_moneyGive));
	    //--------------------------------------------------------
	    onchangeSendRecvTypeChange(m_goodsInfo.getGbuyin()==1);
	    //--------------------------------------------------------
	    m_tb_hideBtn.setChecked(m_goodsInfo.getHide()==HideState.HIDE);
	    if(m_userLever>=userLever.BOSS){
	    	m_tb_hideBtn.setVisibility(View.VISIBLE);
		    m_tb_hideBtn.setEnabled(m_type_info==WRITE_INFO);
	    }else{
	    	m_tb_hideBtn.setVisibility(View.GONE);
	    }
	}
    /**
     * Treats characters 0–3, 4–5, 6–7, 8–9 and 10–11 as year, month, day, hour and minute, and
     * joins them with the Chinese date markers. A string shorter than 12 characters, or null,
     * throws inside the try and is returned unchanged.
     */
    private static String converTime2String(String btmst){
    	try{
    		btmst=""+btmst.substring(0, 4) + "年"+btmst.substring(4, 6) +
    				"月"+btmst.substring(6, 8) + "日 " + btmst.substring(8, 10)+":"+btmst.substring(10, 12);
    	}catch(Exception ee){}
		return btmst;
	}
    /**
     * True means receive mode: the weight row is shown and freight is hidden. False shows freight
     * and number and hides weight. The true branch never changes the number row, so number stays
     * visible in both modes, and the amount-note and unit-label strings change with the mode.
     */
    protected void onchangeSendRecvTypeChange(boolean  bsellsend){
    	if(bsellsend){
    		UiTool.setViewVisibility(rootView, R.id.layout_goodsinfo_weight, View.VISIBLE);
    		UiTool.setTextView(rootView, R.id.boss_money_note, getString(R.string.boos_checked_meoneynote));
    		UiTool.setTextView(rootView, R.id.boos_goodsinfo_numDw, getString(R.string.boos_dw_kuang));
    		UiTool.setViewVisibility(rootView, R.id.freight_layout, View.GONE);
    	}else{
    		UiTool.setViewVisibility(rootView, R.id.freight_layout, View.VISIBLE);
    		UiTool.setViewVisibility(rootView,R.id.layout_goodsinfo_number, View.VISIBLE);
    		UiTool.setViewVisibility(rootView, R.id.layout_goodsinfo_weight, View.GONE);
    		UiTool.setTextView(rootView, R.id.boss_money_note, getString(R.string.boos_checked_meoneynote2));
    		UiTool.setTextView(rootView, R.id.boos_goodsinfo_numDw, getString(R.string.boos_dw_ge));
    	}
    }
    //=========================================================================
    protected void onModifyGoodsInfo(){
    	//检查 各种数据的合法性
    	String nameString= UiTool.getEditView(rootView, R.id.boos_goodsinfo_name);
    	// Fields are checked in screen order. The first failure shows a toast and returns before
    	// anything is written to tem_goodsInfo.
    	if(UiTool.isStringEmpyt(nameString)){
    		showToast("请输入"+(getString(R.string.boos_goodsinfo_name)), Toast.LENGTH_SHORT);
    		return;
    	}
    	String weightstr="";
    	// isShown is false when this field or any of its ancestors is hidden. A skipped field
    	// keeps "", which the parsing below turns into 0.
    	if(m_et_weight.isShown()){
    		weightstr=UiTool.getEditView(rootView, R.id.boos_goodsinfo_weight);
    		if(!UiTool.isFloatString(weightstr)){
    			showToast("请输入重量", Toast.LENGTH_SHORT);
    			return;
    		}
    	}
    	String numberstr="";
    	if(m_et_number.isShown()){
    		numberstr=UiTool.getEditView(rootView, R.id.boos_goodsinfo_number);
        	if(!UiTool.isIntString(numberstr)){
    			showToast("请输入数量", Toast.LENGTH_SHORT);
    			return;
    		}
    	}
    	String pricestr= UiTool.getEditView(rootView, R.id.boos_goodsinfo_price);
    	if(!UiTool.isFloatString(pricestr)){
			showToast("请输入单价", Toast.LENGTH_SHORT);
			return;
		}
    	String dateString=UiTool.getEditView(rootView, R.id.boos_goodsinfo_date);
    	if(UiTool.isStringEmpyt(dateString)){
			showToast("请输入日期", Toast.LENGTH_SHORT);
			return;
		}
    	String freightstr="";
    	// Freight must be a number, checked the same way as the price.
    	if(m_et_freight.isShown()){
    		freightstr=UiTool.getEditView(rootView, R.id.boos_goodsinfo_freight);
    		if(!UiTool.isFloatString(freightstr)){
    			showToast("请输入运费", Toast.LENGTH_SHORT);
    			return;
    		}
    	}
    	String managerString=UiTool.getEditView(rootView, R.id.boos_goodsinfo_manger);
    	if(UiTool.isStringEmpyt(managerString)){
			showToast("请输入经办人", Toast.LENGTH_SHORT);
			return;
		}
    	RadioButton btn_sellBuy=(RadioButton)rootView.findViewById(R.id.boos_goodsinfo_recvgoods);
    	boolean bsellBuy=btn_sellBuy.isChecked();
    	// Returns the view id of the checked audit button, or -1 if none is checked. Resource ids
    	// are positive, so a value of 0 or less means no selection.
    	int auditState=getCheckStateIndex();
    	if(auditState<=0){
    		showToast("请输入选择审核状态", Toast.LENGTH_SHORT);
			return;
    	}
    	//-------------------------------------------------------------
    	tem_goodsInfo.clone(m_goodsInfo);
    	// Freight is written only in send mode, where its row is visible.
    	if(!bsellBuy){
    		double freightprice=0;
    		try{
				BigDecimal   b_freight   =   new   BigDecimal(freightstr);   
				freightprice=b_freight.doubleValue();
	    	}catch(Exception eee){}
    		tem_goodsInfo.setFreightPrice(freightprice);
    	}
    	tem_goodsInfo.setGname(nameString);
    	//------------------------------------------------
    	double weight=0;
    	try{
			BigDecimal   b_weight   =   new   BigDecimal(weightstr);   
			weight=b_weight.doubleValue();
    	}catch(Exception eee){}
    	tem_goodsInfo.setGweight(weight);
    	//-------------------------------------------------
    	int number=0;
    	try{
    		// Parsed as an integer; the check above lets only digits through.
    		number=Integer.valueOf(numberstr);
    	}catch(Exception eee){}
    	tem_goodsInfo.setGnumber(number);
    	//-----------------------------------------
    	double price=0;
    	try{
			BigDecimal   b_price  =   new   BigDecimal(pricestr);   
			price=b_price.doubleValue();
    	}catch(Exception eee){}
    	tem_goodsInfo.setGprice(price);
    	tem_goodsInfo.setGbuyin( bsellBuy?1:0 );
    	//----------------------------------------------
    	tem_goodsInfo.setGoperatorId(m_goodsInfo.getGoperatorId());
    	tem_goodsInfo.setGoperatorName(managerString);
    	// Turns the checked button's view id back into the stored audit code, using the reverse of
    	// the mapping used when filling the buttons.
    	if(auditState==R.id.boos_goodsinfo_checkno)
		{
			auditState=gauditstate.CHECK_ING;
		}
		else if(auditState==R.id.boos_goodsinfo_checkok)
		{
			auditState=gauditstate.CHECK_OK;
		}
		else if(auditState==R.id.boos_goodsinfo_givemoney)
		{
			auditState=gauditstate.CHECK_OVER;
		}
		else if(auditState==R.id.boos_goodsinfo_checkno_money)
		{
			auditState=gauditstate.check_moneyGive;
		}
    	tem_goodsInfo.setGauditstate(auditState);
    	tem_goodsInfo.setGtime(m_goodsInfo.getGtime());
    	// Read even when the toggle is hidden for level 1; it was set from the record either way.
    	tem_goodsInfo.setHide(m_tb_hideBtn.isChecked()?HideState.HIDE:HideState.UN_HIDE);
    	//-----------------------------
    	DlgModifyGoods goods=new DlgModifyGoods();
    	goods.setModifyGoodsListener(tem_goodsInfo, new DlgModifyGoods.onModifyGoodsDialogListener() {
			@Override
			public void onModifyGoodsScuess(goodsInfo _goodsInfo) {
				// If the fragment is no longer visible when the dialog reports back, nothing is
				// copied and the back stack is left alone.
				if(!isVisible()){
					return;
				}
				// The only place the edits reach m_goodsInfo. A failure callback leaves it as it
				// was.
				m_goodsInfo.clone(tem_goodsInfo);
				getFragmentManager().popBackStack();
			}
			@Override
			public void onModifyGoodsFaild(){}
		});
    	 
    	((MainActivity)getActivity()).showFragmentDialog(goods,goods.getClass().getName());
    	//-----------------------------
    }
    protected void onDeleteGoodsInfo(){
    	//删除成功后 清空未审核列表数据
    	DlgDeleteGoods goods=new DlgDeleteGoods();
    	// The delete dialog gets m_goodsInfo itself, not a scratch copy.
    	goods.setDeleteGoodsListener(m_goodsInfo, new DlgDeleteGoods.onDeleteGoodsDialogListener() {
			@Override
			public void onDeleteGoodsScuess(goodsInfo _goodsInfo) {
				if(!isVisible()){
					return;
				}
				// Runs before the pop, so the cached list has been emptied when the list screen
				// comes back.
				cleanListData();
				getFragmentManager().popBackStack();
			}
			@Override
			public void onDeleteGoodsFaild() {}
		});
    	((MainActivity)getActivity()).showFragmentDialog(goods,goods.getClass().getName());
    }
    /**
     * Only a record that was not yet audited (m_bchecked false) clears data. The level is re-read
     * from stored data: level 1 clears the salesman's unaudited list, level 2 and above clear the
     * boss's list, and level 0 clears nothing.
     */
    protected void cleanListData(){
    	//---货物被删除成功---清空未审核列表数据(通知数据更新)
    	if(false==m_bchecked){
    		int lever=(Integer)myDataManger.getData(getActivity(), "manlevel",0);
    		if(lever==userLever.SALESMAN){//业务员
				if(null!=UiFmSellerListNotCheckgoods.m_sellerNcGoodsListArray)
				{
					UiFmSellerListNotCheckgoods.m_sellerNcGoodsListArray.clear();
				}
			}else if(lever>=userLever.BOSS){
				if(null!=UiFmBossGoodsListNotCheck.m_nocheckgoodsListArray)
				{
					UiFmBossGoodsListNotCheck.m_nocheckgoodsListArray.clear();
				}
			}
    	}
    }
	/**
	 * Callers pass 0, which is Toast.LENGTH_SHORT.
	 */
	public void showToast(CharSequence message, int duration) {
		Toast.makeText(getActivity(), message,duration).show();
	}
	//=================================================================================
	int[] nIdCheckStateArry = { 
			R.id.boos_goodsinfo_checkno,
			R.id.boos_goodsinfo_checkok,
			R.id.boos_goodsinfo_checkno_money,
			R.id.boos_goodsinfo_givemoney };
	
	/**
	 * Scans nIdCheckStateArry in its order (checkno, checkok, checkno_money, givemoney) and
	 * returns the first checked button's view id, not its index.
	 */
	private int getCheckStateIndex()
	{
		for (int i = 0; i < nIdCheckStateArry.length; i++)
		{
			if ( true  == getRadioButtonCheck(nIdCheckStateArry[i]))
			{
				return nIdCheckStateArry[i];
			}
		}
		return -1;
	}

	/**
	 * Checks the clicked button and unchecks the other three, so the four behave as one exclusive
	 * group.
	 */
	private int setCheckRadioBtnCheckOn(int nId)
	{
		for (int i = 0; i < nIdCheckStateArry.length; i++)
		{
			RadioButton btn = (RadioButton)rootView.findViewById(nIdCheckStateArry[i]);
			if ( nIdCheckStateArry[i] == nId)
			{
				btn.setChecked(true);
			}
			else
			{
				btn.setChecked(false);
			}
		}
		return -1;
	}
	
	/**
	 * Uses rootView, so it must run after onCreateView assigns it. In read and delete modes the
	 * buttons are disabled, so these listeners never fire.
	 */
	private void initRadioButtonCheckEvent()
	{
		for (int i = 0; i < nIdCheckStateArry.length; i++)
		{
			RadioButton btn = (RadioButton)rootView.findViewById(nIdCheckStateArry[i]);			
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setCheckRadioBtnCheckOn(v.getId());
				}				
			});
		}
	}
	
	/**
	 * Reads the checked state by view id from rootView. getCheckStateIndex relies on it for each
	 * audit button.
	 */
	private boolean getRadioButtonCheck(int nid)
	{
		RadioButton btn = (RadioButton)rootView.findViewById(nid);
		return btn.isChecked();
	}
}
