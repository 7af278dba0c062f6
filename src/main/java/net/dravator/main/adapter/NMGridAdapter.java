/*
 * Backs a grid of column titles (ShowLinkedModel items) that is drawn in two modes. In the top
 * menu, the selected index is tinted with the skin colour and taps are ignored unless delete mode
 * is on. In the lower grid, an entry is marked new when no update time is stored for it or the
 * stored one is older than the model's. Callers change state through setData, setColumnsSelectNum
 * and delete, and each of these calls notifyDataSetChanged so that getView draws the grid again.
 * Taps go to the registered ColumnsItemClickListener together with the isTop flag.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d0432.R;
import net.dravator.main.help.ColumnsItemClickListener;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.Utils;

public class NMGridAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;

    /**
     * The adapter's own copy of the items. setData replaces its contents instead of keeping the
     * caller's list, so later changes to that list show only after another setData.
     */
    private ArrayList<Object> allItems = new ArrayList<Object>();

    /**
     * The position highlighted in top mode. getView compares it with each position, so a value
     * outside 0..count-1 highlights nothing.
     */
    private int numIndex = 0;

    /**
     * When true, items that are not default get the delete background, and every item becomes
     * clickable, top mode included.
     */
    private boolean isDelete = false;

    ColumnsItemClickListener clickListener;

    // 控制是否是显示顶部新闻菜单
    private boolean isTop = false;

    public NMGridAdapter(Context context, boolean _isTop)
    {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isTop = _isTop;
        this.context = context;
    }

    public void setColumnsItemClickListener(ColumnsItemClickListener _clickListener)
    {
        clickListener = _clickListener;
    }

    public void setData(ArrayList<Object> object)
    {
        allItems.clear();
        allItems.addAll(object);
        notifyDataSetChanged();
    }

    public void setColumnsSelectNum(int _numIndex)
    {
        numIndex = _numIndex;
        notifyDataSetChanged();
    }

    public void delete(boolean _isDelete)
    {
        isDelete = _isDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return allItems != null ? allItems.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return allItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    /**
     * Reused across getView calls; it only holds the holder of the view being bound at that
     * moment.
     */
    private ViewHolder holder;

    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated and its TextView lookup is cached in the tag once; recycled rows
        // reuse the holder stored there.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.nm_grid_column_layout, null);
            holder = new ViewHolder();

            holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        // Items must be ShowLinkedModel, because setData accepts any Object but this cast throws
        // for anything else.
        ShowLinkedModel temp = (ShowLinkedModel)getItem(position);

        // Only the selected position in top mode gets the skin-dependent colour. Every other cell
        // is reset to #333333, so a recycled view does not keep an old highlight.
        if (position == numIndex && isTop)
        {
            holder.tvTitle.setTextColor(mInflater.getContext().getResources()
                    .getColor(Utils.getHomeTitleTxtColor(UIApplication.skinIndex)));

        } else
        {
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
        }

        if (temp.getIsDefault() == 1)
        {
            holder.tvTitle.setEnabled(false);
        } else
        {
            holder.tvTitle.setEnabled(true);
        }

        if (isDelete && temp.getIsDefault() != 1)
        {
            holder.tvTitle.setBackgroundResource(R.drawable.btn_column_item_delete_click);
        } else
        {
            holder.tvTitle.setBackgroundResource(R.drawable.btn_column_item_click);
        }

        // This block sets the background that is finally shown. In delete mode it depends on the
        // default flag; otherwise it depends on top mode and on whether the item is new.
        if (isDelete)
        {
            if (temp.getIsDefault() != 1)
            {
                holder.tvTitle.setBackgroundResource(R.drawable.btn_column_item_delete_click);
            } else
            {
                holder.tvTitle.setBackgroundResource(R.drawable.btn_column_item_click);
            }

        } else
        {
            // The last seen update time for this item, stored under its id plus "updateTime"; 0
            // means nothing was stored.
            long oldTime = SharedPreferencesBase.getInstance(context).getLongParams(
                    temp.getId() + "updateTime", 0L);

            if (isTop)
            {
                holder.tvTitle.setBackgroundResource(R.drawable.btn_column_item_click);
            } else
            {
                // The item is marked new when nothing was stored or the model is newer. For
                // example, a stored 1000 and a model time of 1500 give the new background, while
                // equal times do not.
                if (oldTime == 0 || temp.getUpdateTime() > oldTime)
                {
                    holder.tvTitle.setBackgroundResource(R.drawable.column_item_new);
                } else
                {
                    holder.tvTitle.setBackgroundResource(R.drawable.btn_column_item_click);
                }
            }
        }

        holder.tvTitle.setText(temp.getTitle());

        // This runs after the isDefault check, so it sets the final enabled state. In top mode
        // outside delete mode the title is disabled and has no listener; in every other case it is
        // enabled with a fresh click handler bound to this row's model.
        if (!isDelete && isTop)
        {
            holder.tvTitle.setOnClickListener(null);
            holder.tvTitle.setEnabled(false);
        } else
        {
            holder.tvTitle.setOnClickListener(new ItemClick(temp));
            holder.tvTitle.setEnabled(true);
        }

        return convertView;
    }

    /**
     * Holds the model bound when the row was drawn; if no listener is set, a tap does nothing.
     */
    class ItemClick implements View.OnClickListener
    {
        private ShowLinkedModel model;

        public ItemClick(ShowLinkedModel _model)
        {
            model = _model;
        }

        @Override
        public void onClick(View v)
        {
            if (clickListener != null)
            {
                clickListener.click(model, isTop);
            }
        }

    }

    class ViewHolder
    {
        public TextView tvTitle;
    }

}
