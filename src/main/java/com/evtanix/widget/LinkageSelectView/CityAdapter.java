/*
 * Binds a list of cities to RecyclerView rows and keeps one selected row, marked by a visible
 * click_flag view. The first selection comes from finding a city name among names copied from the
 * data. A click moves the mark to the tapped row and reports the city name, code and stored
 * province name to the listener. lastSelectedPos and lastSelectedView are shared between binding
 * and clicks, which rely on the holder position and row tag set at bind time.
 */
package com.evtanix.widget.LinkageSelectView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mytest.R;
import com.evtanix.widget.wheelview.CityContent;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<CityContent> mData = new ArrayList<>();
    /**
     * Index i holds the name of mData element i, so indexOf gives a row position.
     */
    ArrayList<String> mCityNames = new ArrayList<>();
    private String cityName;
    private OnItemClickListener mOnItemClickListener = null;
    private String provinceName = "";
    /**
     * -1 means nothing is selected; indexOf also returns -1 when the name is not found.
     */
    private int lastSelectedPos = -1;
    private View lastSelectedView = null;

    public CityAdapter(Context context, String cityName, ArrayList<CityContent> listCity) {
        this.mContext = context;
        this.cityName = cityName;
        this.mData = listCity;
        inflater = LayoutInflater.from(context);
        // Names must be copied before initCityName looks the current city up in them.
        getCityNameList();
        initCityName();
    }

    private void initCityName() {
        // A null or empty name keeps the previous selection instead of clearing it.
        if (cityName != null && !TextUtils.isEmpty(cityName) && mCityNames != null
                && mCityNames.size()> 0) {
            lastSelectedPos = mCityNames.indexOf(cityName);
        }
    }

    private void getCityNameList() {
        if (mData != null){
            mCityNames.clear();
            for (CityContent cityContent : mData) {
                mCityNames.add(cityContent.getCityName());
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_city, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvCity.setText(mData.get(position).getCityName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastSelectedPos < 0) {
                    lastSelectedPos = holder.pos;

                    view.findViewById(R.id.click_flag).setVisibility(View.VISIBLE);
                    lastSelectedView = view;

                    if (mOnItemClickListener != null) {
                        // The position passed on is the row tag set at bind time.
                        mOnItemClickListener.onItemClick(view, (int)view.getTag(),
                                mData.get(position).getCityName(), mData.get(position).getCityCode(),provinceName);
                    }
                }else {
                    // Tapping the already selected row does nothing and reports nothing.
                    if (lastSelectedPos != holder.pos) {
                        // The old view is unmarked only if its tag still equals the selected
                        // position; a recycled view may now show another row.
                        if (lastSelectedView != null && (int)lastSelectedView.getTag() == lastSelectedPos) {
                            lastSelectedView.findViewById(R.id.click_flag).setVisibility(View.INVISIBLE);
                        }
                        lastSelectedPos = holder.pos;
                        lastSelectedView = view;
                        view.findViewById(R.id.click_flag).setVisibility(View.VISIBLE);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, (int)view.getTag(),
                                    mData.get(position).getCityName(), mData.get(position).getCityCode(),provinceName);
                        }
                    }
                }
            }
        });

        // 选中自己对应的position时候，直接更新.
        holder.pos = position;
        // Each bind sets the flag either way, so a reused view does not keep a stale mark, and the
        // selected row becomes lastSelectedView.
        if (lastSelectedPos == position) {
            holder.clickFlag.findViewById(R.id.click_flag).setVisibility(View.VISIBLE);
            lastSelectedView = holder.itemView;
        }else {
            holder.clickFlag.findViewById(R.id.click_flag).setVisibility(View.INVISIBLE);
        }
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * lastSelectedPos is left as it is; use clear or setCurrentCity to reset it, and notify the
     * RecyclerView so rows redraw.
     */
    public void setData(ArrayList<CityContent> listCity) {
        this.mData = listCity;
        getCityNameList();
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCurrentCity(String currentCity) {
        this.cityName = currentCity;
        initCityName();
    }

    /**
     * No rows are redrawn, so marks already shown stay until they are rebound.
     */
    public void clear() {
        lastSelectedPos = -1;
        lastSelectedView = null;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;
        View clickFlag;
        int pos;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.tv_city);
            clickFlag = itemView.findViewById(R.id.click_flag);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int pos, String cityName, String cityCode,String provinceName);
    }
}
