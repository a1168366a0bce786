/*
 * Shows a form for entering one goods record as either received or sent goods, and hands the
 * filled record to DlgAddGoods for submission. Text watchers keep derived fields up to date as the
 * user types. In receive mode, changing the number or the sub weight rewrites the weight field,
 * and the weight field's own watcher then recomputes the money. In send mode the money is the
 * number times the price. The operator name and id are read from myDataManger in onCreate, and
 * setUserData must be called before the user submits.
 */
package com.bellevan.ntsl.uifm.boosman;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.peldabex.manger.goodsInfo;
import com.peldabex.manger.usreBean;
import com.bellevan.ntsl.appboss.MainActivity;
import com.bellevan.ntsl.appboss.R;
import com.bellevan.ntsl.appboss.myDataManger;
import com.bellevan.ntsl.uidlg.DlgAddGoods;
import com.bellevan.ntsl.uifm.onFragementInterface;
import com.bellevan.ntsl.uifm.salesman.UiFmSellerListNotCheckgoods;
import com.bellevan.ntsl.util.UiTool;
import com.peldabex.manger.userLever;

import java.math.BigDecimal;

public class UiFmBossAddGoods extends Fragment implements onFragementInterface{

	private RadioGroup group_sendrecv = null;

	View rootView=null;
	boolean m_bchecked = true;
	
	/**
	 * The uid is copied into the goods record on submit, so this field must be set before either
	 * submit button is tapped.
	 */
	usreBean m_userdata;
	public  void setUserData(usreBean userdata){
		this.m_userdata = userdata;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentInfo();
	}

	/**
	 * One record instance is reused for the life of the fragment: the operator fields are set once
	 * in onCreate, and every other field is overwritten on each submit.
	 */
	goodsInfo tem_goodsInfo = new goodsInfo();
	int m_userLever = 1;
	private void getFragmentInfo(){
		// The stored level defaults to 0, which replaces the field's initial value of 1 and skips
		// the operator fields below.
		m_userLever = (int) myDataManger.getData(getActivity(), "manlevel", 0);
		// Only level 1 and above write the stored nickname and uid into the record as its
		// operator.
		if (m_userLever >= userLever.SALESMAN) {
			String nickName = (String) myDataManger.getData(getActivity(), "nickname", "");
			tem_goodsInfo.setGoperatorName(nickName);
			
			String uid = (String) myDataManger.getData(getActivity(), "uid", "");
			tem_goodsInfo.setGoperatorId(uid);
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
  	  // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.boos_addgoods_layout, container, false);
        // InitView must run before AutoCalMoney, because the EditText fields it reads are null
        // until they are bound.
        InitView(rootView);
        AutoCalMoney();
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
    
    private EditText m_et_number= null;
    private EditText m_et_price = null;
    private EditText m_et_weight = null;
    private EditText m_et_weight_sub = null;
    private EditText m_et_money = null;
    
    /**
     * Works out money = factor × price, where the factor is the weight in receive mode and the
     * number in send mode. For example, weight 62.5 at price 2 gives "125.0", and number 3 at
     * price 1.5 gives "4.5". An empty price or empty factor clears the money field.
     */
    protected void AutoCalMoney(){
    	String price = m_et_price.getText().toString();
    	if ( TextUtils.isEmpty(price) ){
    		m_et_money.setText("");
    		return ;
    	}
    	if( group_sendrecv == null ){
    		return ;
    	}
    	
    	// 1 means the receive button is checked; any other checked id, including none, counts as
    	// send.
    	int btn = group_sendrecv.getCheckedRadioButtonId() == R.id.boos_goodsinfo_recvgoods ? 1 : 0;
    	
    	String weight=null; 
    	if(btn != 0){
    		//收货
    		weight = m_et_weight.getText().toString();
    	}else{
    		//派货
    		weight = m_et_number.getText().toString();
    	}
    	
    	if( TextUtils.isEmpty(weight) ){
    		m_et_money.setText("");
    		return ;
    	}

    	// Text such as "." is not a valid BigDecimal, so the constructor throws. The exception is
    	// swallowed, and the money field keeps whatever it showed before.
    	try{
    		BigDecimal bgweight = new BigDecimal(weight);
        	BigDecimal bgprice = new BigDecimal(price);
        	BigDecimal bgmoney = bgweight.multiply(bgprice);
        	
        	double value = bgmoney.doubleValue();
            // Concatenating the double always adds a decimal part, so 4 × 2 shows as "8.0".
            m_et_money.setText(value+"");	
    	}
    	catch(Exception ex){
    		
    	}
    }
    
    @Override
    public void InitView( View rootView ){
    	m_et_number = (EditText) rootView.findViewById(R.id.boos_goodsinfo_number);
    	m_et_price = (EditText) rootView.findViewById(R.id.boos_goodsinfo_price);
    	m_et_weight = (EditText) rootView.findViewById(R.id.boos_goodsinfo_weight);
    	m_et_money = (EditText) rootView.findViewById(R.id.boos_goodsinfo_money);
    	m_et_weight_sub = (EditText) rootView.findViewById(R.id.boos_goodsinfo_subweight);
        
        // 只允许输入小数
    	m_et_price.setInputType(android.text.InputType.TYPE_CLASS_NUMBER|android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
    	m_et_weight.setInputType(android.text.InputType.TYPE_CLASS_NUMBER|android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        
        
        group_sendrecv = (RadioGroup) rootView.findViewById(R.id.boos_goodsinfo_sendRecv);
        // Switching type changes which rows are visible, and it changes which field AutoCalMoney
        // multiplies, so the money is recalculated right away.
        group_sendrecv.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int btn) {
				onchangeSendRecvTypeChange( btn == R.id.boos_goodsinfo_recvgoods  );
				AutoCalMoney();
			}
		});
        
    	UiTool.setViewOnclick(rootView, R.id.title_btn_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button goes through the activity's back handling, while cancel further
				// down pops the fragment manager's back stack directly.
				getActivity().onBackPressed();
			}
		});

    	// In receive mode AutoCalWeight rewrites the weight, which fires the weight watcher's
    	// AutoCalMoney. The call that follows then recomputes the money again, which is what
    	// covers send mode.
    	m_et_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
		    	AutoCalWeight();
		    	AutoCalMoney();
			}
		});
    	
    	// A change to the sub weight feeds the same weight-then-money chain as a change to the
    	// number.
    	m_et_weight_sub.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
		    	AutoCalWeight();
		    	AutoCalMoney();
			}
		});
    	
    	
    	//修改重量自动算钱
    	m_et_weight.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
		    	AutoCalMoney();
			}
		});
    	
    	//修改单价自动算钱
    	m_et_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			// A change to the price also decides which of the two submit buttons is visible.
			@Override
			public void afterTextChanged(Editable s) {
		    	AutoCalMoney();
		    	checkBtnShow();
			}
		});
        // Add submits with the price that was entered, while wait skips price validation and
        // submits a price of 0.
        UiTool.setViewOnclick(rootView, R.id.boos_goodsinfo_btn_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddGoodsInfo(false);
			}
		});
        UiTool.setViewOnclick(rootView, R.id.boos_goodsinfo_btn_wait, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddGoodsInfo(true);
			}
		});
        UiTool.setViewOnclick(rootView, R.id.boos_goodsinfo_btn_cancl, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
        //初始化
        onchangeSendRecvTypeChange( false );
    }
	
    
    /**
     * Runs only in receive mode: weight = number × 31 + sub weight, and an empty field counts as
     * 0. For example, number 2 and sub weight 3.5 give 62 + 3.5 = "65.5".
     */
    protected void AutoCalWeight(){
    	if( isUiSelectRecvGoosType() == false ){
    		return ;
    	}
    	String number = TextUtils.isEmpty(m_et_number.getText()) ? "0" : m_et_number.getText().toString().trim();
    	String subW = TextUtils.isEmpty(m_et_weight_sub.getText()) ? "0" : m_et_weight_sub.getText().toString().trim();
    	
    	// Text that BigDecimal cannot parse, such as a lone ".", leaves the weight as it is.
    	try{
    		BigDecimal bgnumber = new BigDecimal(number);
    		BigDecimal subWeight = new BigDecimal(subW);
    	
    		double oneKW = 31;
    		BigDecimal bgbasketWeight = bgnumber.multiply(new BigDecimal(oneKW));
    		BigDecimal bgtotalWeight = bgbasketWeight.add(subWeight);
    		double newTWeight = bgtotalWeight.doubleValue();
    	
    		// Setting the text fires the weight field's watcher, which recomputes the money.
    		m_et_weight.setText(""+newTWeight );
    	}catch(Exception ee){}
    }
    
    /**
     * Returns false before the radio group is bound, which makes AutoCalWeight a no-op at that
     * point.
     */
    protected boolean isUiSelectRecvGoosType(){
    	if( group_sendrecv == null )
    		return false;
    	 int btn = group_sendrecv.getCheckedRadioButtonId();
    	 return btn == R.id.boos_goodsinfo_recvgoods;
    }
    
    /**
     * With no price only the wait button shows; once a price is entered only the add button shows.
     */
    protected void checkBtnShow(){
    	String price = m_et_price.getText().toString();
    	if ( TextUtils.isEmpty(price) ){
    		UiTool.setViewVisibility(rootView, R.id.boos_goodsinfo_btn_wait, View.VISIBLE );
    		UiTool.setViewVisibility(rootView, R.id.boos_goodsinfo_btn_add, View.GONE );
    	}else{
    		UiTool.setViewVisibility(rootView, R.id.boos_goodsinfo_btn_wait, View.GONE );
    		UiTool.setViewVisibility(rootView, R.id.boos_goodsinfo_btn_add, View.VISIBLE );
    	}  
    }
    
    /**
     * Receive mode shows the number, weight and sub weight rows. Send mode shows only the number
     * row. Both modes swap the money note and the unit label on the number row.
     */
    protected void onchangeSendRecvTypeChange(boolean isRecv ){
    	if( isRecv ){
    		UiTool.setViewVisibility(rootView, R.id.layout_goodsinfo_weight, View.VISIBLE);
    		UiTool.setViewVisibility(rootView, R.id.layout_goodsinfo_subweight, View.VISIBLE);
    		UiTool.setViewVisibility(rootView, R.id.layout_goodsinfo_number, View.VISIBLE);
    		UiTool.setTextView(rootView, R.id.boss_money_note, getString( R.string.boos_checked_meoneynote ));
    		UiTool.setTextView(rootView, R.id.boos_goodsinfo_numDw, getString( R.string.boos_dw_kuang ));
    	}else{
    		UiTool.setViewVisibility(rootView, R.id.layout_goodsinfo_number, View.VISIBLE);
    		UiTool.setViewVisibility(rootView, R.id.layout_goodsinfo_weight, View.GONE);
    		UiTool.setViewVisibility(rootView, R.id.layout_goodsinfo_subweight, View.GONE);
    		UiTool.setTextView(rootView, R.id.boss_money_note, getString( R.string.boos_checked_meoneynote2 ));
    		UiTool.setTextView(rootView, R.id.boos_goodsinfo_numDw, getString( R.string.boos_dw_ge ));
    	}
    }
    
    /**
     * Checks are made in this order: name, then weight if shown, then number if shown, then price
     * unless waiting. The first one that fails shows a toast and stops the submit.
     */
    protected void onAddGoodsInfo(boolean wait){
    	//检查数据
    	String name = UiTool.getEditView(rootView, R.id.boos_goodsinfo_name);
    	if(UiTool.isStringEmpyt(name)){
    		showToast("请输入"+getString(R.string.boos_goodsinfo_name), Toast.LENGTH_SHORT );
    		return ;
    	}
    	
    	String weight = "0";
    	// isShown is false while send mode hides the weight row, so the weight goes in as "0".
    	if(m_et_weight.isShown() ){
    		weight = m_et_weight.getText().toString();
    		if(UiTool.isFloatString(weight) == false ){
    			showToast("请输入"+getString(R.string.boos_goodsinfo_weight), Toast.LENGTH_SHORT );
    			return ;
    		}
    	}
    	
    	String number = "0";
    	if(m_et_number.isShown()){
    		number = m_et_number.getText().toString();
    		if(UiTool.isIntString(number) == false ){
    			showToast("请输入"+getString(R.string.boos_goodsinfo_number), Toast.LENGTH_SHORT );
    			return ;
    		}
    	}
    	
    	String prick = "0";
    	if(wait == false){
    		prick = UiTool.getEditView(rootView, R.id.boos_goodsinfo_price);
    		if(UiTool.isFloatString(prick) == false ){
    			showToast("请输入"+getString(R.string.boos_goodsinfo_price), Toast.LENGTH_SHORT );
    			return ;
    		}
    	}
    	
    	
    	// The two radio buttons are read directly, not through the group's checked id.
    	boolean recv = ((RadioButton)rootView.findViewById(R.id.boos_goodsinfo_recvgoods)).isChecked();
    	boolean givem = ((RadioButton)rootView.findViewById(R.id.boos_goodsinfo_givemoney_yes)).isChecked();

    	
    	int nrecv = recv?1:0;
    	int nmoneyCheck = givem?1:0;
    	
    	tem_goodsInfo.setGname(name);
    	tem_goodsInfo.setGweight( new BigDecimal(weight).doubleValue() );
    	tem_goodsInfo.setGnumber(Integer.valueOf(number));
    	tem_goodsInfo.setGprice( new BigDecimal(prick).doubleValue() );
    	tem_goodsInfo.setGbuyin(nrecv);
    	// The XOR flips the flag, so choosing give-money yes stores audit state 0 and no stores 1.
    	tem_goodsInfo.setGauditstate( nmoneyCheck ^ 1 );
    	tem_goodsInfo.setUid(m_userdata.getUid());
    	tem_goodsInfo.setGindex(0);
    	tem_goodsInfo.setFreightPrice(0.0);
    	
    	//提交货物信息
    	DlgAddGoods dlg = new DlgAddGoods();
    	dlg.setAddGoodsListener(tem_goodsInfo, new DlgAddGoods.onAddGoodsDialogListener() {
			@Override
			public void onAddGoodsScuess() {
				// If the fragment is no longer visible when the dialog reports success, the list
				// is left alone and nothing is popped. On failure nothing changes, so the form
				// stays filled in.
				if( UiFmBossAddGoods.this.isVisible() == false ) return ;
				cleanListData();
				UiFmBossAddGoods.this.getFragmentManager().popBackStack();
			}
			@Override
			public void onAddGoodsFaild() {
			}
		});
    	((MainActivity)getActivity()).showFragmentDialog(dlg, dlg.getClass().getName() );
    }
    
    
    /**
     * At stored level 1 only, this empties the static goods list held by
     * UiFmSellerListNotCheckgoods after a successful add.
     */
    protected void cleanListData(){
    	int lev = (int) myDataManger.getData( getActivity(), "manlevel",0);
    	if( lev == userLever.SALESMAN && UiFmSellerListNotCheckgoods.m_sellerNcGoodsListArray != null){
    		UiFmSellerListNotCheckgoods.m_sellerNcGoodsListArray.clear();
    	}
    }
   
    /**
     * Uses getActivity() as the toast context, so it relies on the fragment being attached when a
     * validation message is shown.
     */
    public void showToast(CharSequence text, int duration){
    	Toast.makeText(getActivity(), text, duration).show();
    }
}
