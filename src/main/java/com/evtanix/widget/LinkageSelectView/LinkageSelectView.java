/*
 * Shows a two-column province and city picker. The first reload call inflates the layout, builds
 * both lists and adapters and wires their clicks; later calls only refresh the highlighted
 * province. Each reload then scrolls the province list to the given province, loads its cities,
 * marks the given city and scrolls to it. Tapping a province refills the city list; tapping a city
 * reports it to the listener and closes the dialog set with setDialog, as does the cancel button.
 */
package com.evtanix.widget.LinkageSelectView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.mytest.R;
import com.evtanix.widget.dialog.CityChooseDlg;
import com.evtanix.widget.wheelview.AddressDataManagerEx;

public class LinkageSelectView extends LinearLayout implements View.OnClickListener{
    private CityChooseDlg dialog = null; // 浮动层显示
    private LinearLayout linkView = null;
    private RecyclerView firstList = null;
    private RecyclerView secondList = null;
    private ProvinceAdapter firstAdapter = null;
    private CityAdapter secondAdapter = null;
    private LinearLayoutManager firstManager = null;
    private LinearLayoutManager secondManager = null;
    private LayoutInflater inflater;
    private AddressDataManagerEx addressDataManagerEx = null;
    private LinkageSelectListener mListener;
    private Context mContext;

    public LinkageSelectView(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);

    }

    public LinkageSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public LinkageSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    
    public void setDialog(CityChooseDlg cityChooseDlg) {
        dialog = cityChooseDlg;
    }

    public void setLinkageListener(LinkageSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * cityText is a province name: it selects the first-list entry and is the key for the city
     * list, while city is the name to mark in the second list.
     */
    public void reload(String cityText, String city) {
        if (linkView == null || firstList == null || secondList == null || firstManager == null
        || secondManager == null || addressDataManagerEx == null) {
             // Builds the whole picker on the first call; the inflated layout is added to this
             // view only on this path.
             linkView = (LinearLayout) inflater.inflate(R.layout.change_city_layout, null, false);
            linkView.findViewById(R.id.cancel_choose).setOnClickListener(this);
            firstList = (RecyclerView) linkView.findViewById(R.id.first_list);
            secondList = (RecyclerView) linkView.findViewById(R.id.second_list);
            firstManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            firstList.setLayoutManager(firstManager);

            secondManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            secondList.setLayoutManager(secondManager);

            addressDataManagerEx = new AddressDataManagerEx();

            // 初始化adapter
            firstAdapter = new ProvinceAdapter(mContext, cityText, addressDataManagerEx.getListProvince());
            secondAdapter = new CityAdapter(mContext, city, addressDataManagerEx.getListCity(cityText));
            firstList.setAdapter(firstAdapter);
            secondList.setAdapter(secondAdapter);

            // Positions index into getListProvince(), so the province adapter's items must stay in
            // the same order as that list.
            firstAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // 整理第二个list 列表内容
                    secondAdapter.setData(addressDataManagerEx.getListCity(addressDataManagerEx.getListProvince().get(position)));
                    secondAdapter.setProvinceName(addressDataManagerEx.getListProvince().get(position));
                    // Clearing after the new data is set drops the previous city highlight, and
                    // the list scrolls back to the top.
                    secondAdapter.clear(); // 更新的时候取消默认选中
                    secondManager.scrollToPositionWithOffset(0,0);
                    secondAdapter.notifyDataSetChanged();
                }
            });

            secondAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos, String cityName , String cityCode, String provinceName) {

                    Log.d("TAG", cityName);
                    // The listener must be set with setLinkageListener before a city can be
                    // picked.
                    mListener.selectCityInfo(cityName,cityCode,provinceName);

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            addView(linkView);
        } else {
            // 设置第一个列表的选中信息
            firstAdapter.setCurrentProvinceName(cityText);
            firstAdapter.notifyDataSetChanged();
        }

        // 调整first列表滚动位置
        int firstListPosition = addressDataManagerEx.getListProvince().indexOf(cityText);
        firstManager.scrollToPositionWithOffset(firstListPosition,0);

        secondAdapter.setData(addressDataManagerEx.getListCity(cityText));
        secondAdapter.setProvinceName(cityText);
        secondAdapter.setCurrentCity(city);
        secondAdapter.notifyDataSetChanged();

        // 调整second 列表滚动位置
        int secondListPosition = secondAdapter.mCityNames.indexOf(city);
        secondManager.scrollToPositionWithOffset(secondListPosition,0);
      
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Cancel only closes the dialog, without notifying the listener.
            case R.id.cancel_choose:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }

    }
}
