/*
 * Lets the user pick a province and then one of its cities in a single radio group, and reports
 * the city as a DialogProvinceEvent of type SELECT_COMPLETE. initUI fills the group with provinces
 * from DBHelper. Checking a province swaps the group's buttons for that province's cities and
 * moves mode to MODE_CITIES, and from then on a check only records the city. province, city and
 * cityRegionId carry the picks from the check listener to the finish handler.
 */
package com.online.xingzhi.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseDialogManager;
import com.online.xingzhi.helper.DBHelper;
import com.online.xingzhi.model.DBRegion;

import java.util.List;

import org.firefox.utils.CoreUtils;

public class DialogProvince extends BaseDialogManager{
    protected static final int MODE_PROVINCE=0;
    protected static final int MODE_CITIES=1;
    protected RadioGroup rgProvince;
    protected LinearLayout llFinish;
    protected TextView tvTitle;
    protected String title;
    protected ScrollView sv;
    protected int mode=MODE_PROVINCE;
    protected String province;
    protected String city;
    /**
     * Stays -1 until a city is checked; the finish handler treats any other value as a picked
     * city.
     */
    protected int cityRegionId=-1;
    
    public DialogProvince(Context c,String title) {
        super(c);
        this.title=title;
    }
    
    @Override
    public void ShowDialog() {
        super.ShowDialog();
        initUI();
    }
    
    /**
     * 初始化UI
     */
    protected void initUI(){
        // Each showing starts again from the provinces, with no city chosen.
        mode=MODE_PROVINCE;
        cityRegionId=-1;
        setContentView();
        //省市的Group
        rgProvince=(RadioGroup) window.findViewById(R.id.rgProvince);
        rgProvince.setOnCheckedChangeListener(onCheckedChangeListener);
        tvTitle=(TextView) window.findViewById(R.id.tvTitle);
        sv=(ScrollView) window.findViewById(R.id.sv);
        tvTitle.setText(title+"：选择省");
        
        LayoutInflater inflater=LayoutInflater.from(context);
        List<DBRegion> regions=DBHelper.getProvince();
        setRegionDatas(regions, inflater, 1);
        //设置完成
        llFinish=(LinearLayout) window.findViewById(R.id.llFinish);
        llFinish.setOnClickListener(onFinishClick);
    }

    protected void setContentView(){
        window.setContentView(R.layout.dialog_select_province);
    }
    
    protected RadioGroup.OnCheckedChangeListener onCheckedChangeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The button is found by the checked id across the whole window, and the region id
            // comes back from the Integer tag that setRegionDatas set.
            RadioButton rb=(RadioButton) window.findViewById(checkedId);
            int regionId=(Integer) rb.getTag();
            
            if(mode==MODE_PROVINCE){
                tvTitle.setText(title+"：选择市");
                //所选的省
                province=rb.getText().toString();
                mode=MODE_CITIES;
                //清空所有省份
                rgProvince.removeAllViews();
                // The group forgets the province's id, which a city button may get too; the
                // listener is off meanwhile, as there is no button for the cleared id.
                rgProvince.setOnCheckedChangeListener(null);
                rgProvince.clearCheck();
                rgProvince.setOnCheckedChangeListener(this);
                LayoutInflater inflater=LayoutInflater.from(context);
                List<DBRegion> regions=DBHelper.getCitiesByRegionId(regionId);
                //列出所选省的市
                setRegionDatas(regions, inflater, 10);
                // This starts the city list at its top rather than where the province list was
                // scrolled.
                sv.scrollTo(0, 0);
            }
            else if(mode==MODE_CITIES){
                //所选的市
                city=rb.getText().toString();
                cityRegionId=regionId;
            }
        }
    };
    
    /**
     * Adds one radio button per region to rgProvince, in list order. Button ids are
     * (i+1)*idMultiplyBy, so the third entry gets id 3 with a multiplier of 1 and id 30 with a
     * multiplier of 10. The tag holds the region id that the check listener reads back.
     */
    protected void setRegionDatas(List<DBRegion> regions,LayoutInflater inflater,int idMultiplyBy){
        for(int i=0;i<regions.size();++i){
            DBRegion db=regions.get(i);
            LinearLayout view=(LinearLayout) inflater.inflate(R.layout.component, null);
            RadioButton rb=(RadioButton) view.findViewById(R.id.rb);
            rb.setId((i+1)*idMultiplyBy);
            rb.setText(db.getRegionName());
            rb.setTag(Integer.valueOf(db.getRegionId()));
            // The button is inflated inside a LinearLayout and must leave that parent before
            // rgProvince can take it, because an Android view can have only one parent.
            view.removeView(rb);
            // The padding and the 50 left margin are raw pixel values.
            rb.setPadding(30, 30, 30, 30);
            RadioGroup.LayoutParams layoutParams=new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin=50;
            rgProvince.addView(rb,layoutParams);
        }
    }
    
    protected View.OnClickListener onFinishClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(cityRegionId==-1){
                CoreUtils.ShowMessage("请选择城市");
                return;
            }
            
            DismissDialog();
            DialogProvinceEvent evt=new DialogProvinceEvent(DialogProvinceEvent.SELECT_COMPLETE);
            // Joins the two picks with a space; for example, province A and city B give "A B".
            evt.address=province+" "+city;
            evt.regionId=cityRegionId;
            DispatchEvent(evt);
        }
    };
}
