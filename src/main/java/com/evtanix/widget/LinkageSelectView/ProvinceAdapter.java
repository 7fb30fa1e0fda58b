/*
 * Binds province names to RecyclerView rows with a single selection, shown by a white background
 * and a visible click_flag, while other rows get a different background color. The first selection
 * is the index of a given province name. Clicks move the selection and report the view and its
 * tagged position to the listener. State is shared between binding and clicks through
 * lastSelectedPos, lastSelectedView, and the position stored in each holder and row tag.
 */
package com.evtanix.widget.LinkageSelectView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mytest.R;

import java.util.ArrayList;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder>{
    private ArrayList<String> mData;
    private LayoutInflater inflater;
    private String currentProvinceName;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;
    private int lastSelectedPos = -1;
    private View lastSelectedView = null;

    /**
     * cityText is used as the province name to preselect.
     */
    public ProvinceAdapter(Context context, String cityText, ArrayList<String> listProvince) {
        this.mData = listProvince;
        this.currentProvinceName = cityText;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        initProvince();
    }

    private void initProvince() {
      // A name not in the list gives -1, so no row is selected; a null or empty name keeps the
      // previous selection.
      if (currentProvinceName != null && !TextUtils.isEmpty(currentProvinceName)) {
          lastSelectedPos = mData.indexOf(currentProvinceName);
      }
    }

    /**
     * Only the stored index changes; rows already on screen update once they are rebound.
     */
    public void setCurrentProvinceName(String currentProvinceName) {
        this.currentProvinceName = currentProvinceName;
        initProvince();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_province, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvProvince.setText(mData.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lastSelectedPos < 0) {
                    lastSelectedPos = holder.pos;
                    view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    view.findViewById(R.id.click_flag).setVisibility(View.VISIBLE);
                    lastSelectedView = view;

                    if (mOnItemClickListener != null) {
                        // The listener gets the position from the row tag set at bind time.
                        mOnItemClickListener.onItemClick(view, (int)view.getTag());
                    }
                }else {
                    // Tapping the selected row again is ignored and not reported.
                    if (lastSelectedPos != holder.pos) {
                        // The tag check skips a view recycled for another position, so that row is
                        // not wrongly unmarked.
                        if (lastSelectedView != null && (int)lastSelectedView.getTag() == lastSelectedPos) {
                            lastSelectedView.setBackgroundColor(Color.parseColor("#EfEfF4"));
                            lastSelectedView.findViewById(R.id.click_flag).setVisibility(View.INVISIBLE);
                        }
                        lastSelectedPos = holder.pos;
                        lastSelectedView = view;
                        view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        view.findViewById(R.id.click_flag).setVisibility(View.VISIBLE);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, (int)view.getTag());
                        }
                    }
                }
            }
        });

        // 选中自己对应的position时候，直接更新.
        holder.pos = position;
        // Each bind sets both the background and the flag, so a recycled view drops the state the
        // previous row left.
        if (lastSelectedPos == position) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.clickFlag.findViewById(R.id.click_flag).setVisibility(View.VISIBLE);
            lastSelectedView = holder.itemView;
        }else {
            holder.itemView.setBackgroundColor(Color.parseColor("#EfEfF4"));
            holder.clickFlag.findViewById(R.id.click_flag).setVisibility(View.INVISIBLE);
        }
       holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvProvince;
        View clickFlag;
        /**
         * Position stored at bind time and compared with lastSelectedPos on click.
         */
        int pos;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvProvince = (TextView) itemView.findViewById(R.id.tv_province);
            clickFlag = itemView.findViewById(R.id.click_flag);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int pos);
    }

}
