/*
 * Shows a list of TicketsBean as single-choice rows, keeping the choice in each bean's selected
 * flag. The constructor preselects the first ticket whose purchasable count is not zero, and both
 * that and each later tap report the chosen index by running a GetTicketIndexRunnable with the
 * caller's Handler through ThreadUtil. getView formats the price from hundredths into a yuan
 * string and greys out sold-out rows. The list is held by reference, so the flags set here are
 * seen by anything else holding it.
 */
package com.nortetor.renextop.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.TicketsBean;
import com.nortetor.renextop.runnable.GetTicketIndexRunnable;
import com.nortetor.renextop.util.ThreadUtil;

import java.text.DecimalFormat;
import java.util.List;

public class TicketListAdapter extends BaseAdapter {

    private Context context;
    private List<TicketsBean> ticketslist;
    private Handler handler;

    public TicketListAdapter(Context context, List<TicketsBean> ticketslist, Handler handler) {
        this.context = context;
        this.ticketslist = ticketslist;
        this.handler = handler;
        initList();
    }

    // Selects the first ticket that can still be bought.
    private void initList() {
        // Beans before the first buyable one are cleared and beans after it are left as they were;
        // if none is buyable, every flag is cleared and no runnable is started.
        for (int i = 0; i < ticketslist.size(); i++) {
            if (ticketslist.get(i).getCanBuyNumber() != 0) {
                ticketslist.get(i).setSelected(true);
                // The break means at most one ticket is selected and at most one runnable is
                // started here.
                ThreadUtil.execute(new GetTicketIndexRunnable(handler, i));
                break;
            } else {
                ticketslist.get(i).setSelected(false);
            }
        }
    }

    @Override
    public int getCount() {
        return ticketslist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_ticket, null);
            viewHolder.tv_tickettime = (TextView) convertView.findViewById(R.id.tv_tickettime);
            viewHolder.tv_ticket_price = (TextView) convertView.findViewById(R.id.tv_ticket_price);
            viewHolder.ibtn_selection = (ImageButton) convertView.findViewById(R.id.ibtn_selection);
            viewHolder.layout_ticketitem = (RelativeLayout) convertView.findViewById(R.id.layout_ticketitem);
            // Captured from the freshly inflated view before any colour change, so it holds the
            // layout's own colours used to restore buyable rows.
            viewHolder.textcolors = viewHolder.tv_tickettime.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_tickettime.setText(ticketslist.get(position).getTitle());
        // The pattern ###.00 has no required integer digit, so a price of 50 hundredths gives 0.5
        // formatted as .50, and the middle branch adds the 0 to make ￥ 0.50; 1999 gives ￥ 19.99,
        // and zero is caught first as ￥ 0.00.
        DecimalFormat df = new DecimalFormat("###.00");
        if (ticketslist.get(position).getPrice() == 0) {
            viewHolder.tv_ticket_price.setText("￥ 0.00");
        } else if (ticketslist.get(position).getPrice() / 100.00 < 1) {
            viewHolder.tv_ticket_price.setText("￥ 0" + df.format(ticketslist.get(position).getPrice() / 100.00));
        } else {
            viewHolder.tv_ticket_price.setText("￥ " + df.format(ticketslist.get(position).getPrice() / 100.00));
        }


        // Sold-out rows hide the selector, grey both texts and stop taking clicks. Other rows
        // restore them, as a recycled view may come from a sold-out row.
        if (ticketslist.get(position).getCanBuyNumber() == 0) {
            viewHolder.ibtn_selection.setVisibility(View.INVISIBLE);
            viewHolder.tv_tickettime.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.tv_ticket_price.setTextColor(context.getResources().getColor(R.color.gray));
            viewHolder.layout_ticketitem.setClickable(false);
        } else {
            viewHolder.ibtn_selection.setVisibility(View.VISIBLE);
            viewHolder.tv_tickettime.setTextColor(viewHolder.textcolors);
            viewHolder.tv_ticket_price.setTextColor(viewHolder.textcolors);
        }

        // The background is set on every bind, since a recycled view may show the other state.
        if (ticketslist.get(position).isSelected()) {
            viewHolder.ibtn_selection.setBackground(context.getResources().getDrawable(R.mipmap.buttonsubject_2));
        } else {
            viewHolder.ibtn_selection.setBackground(context.getResources().getDrawable(R.mipmap.buttonsubject_1));

        }


        // setOnClickListener makes the layout clickable again, so the buyable check inside the
        // listener is what keeps taps on sold-out rows from changing the selection.
        viewHolder.layout_ticketitem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ticketslist.get(position).getCanBuyNumber() != 0) {
                    // Clearing every flag before setting the tapped one keeps the choice single;
                    // notifyDataSetChanged then redraws all rows and the index is reported.
                    for (int i = 0; i < ticketslist.size(); i++) {
                        ticketslist.get(i).setSelected(false);
                    }
                    ticketslist.get(position).setSelected(true);
                    notifyDataSetChanged();
                    ThreadUtil.execute(new GetTicketIndexRunnable(handler, position));
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_tickettime;
        public TextView tv_ticket_price;
        public ImageButton ibtn_selection;
        public RelativeLayout layout_ticketitem;
        public ColorStateList textcolors;
    }
}
