/*
 * Lists army income records, one row each, showing the date, contribution, contribution share,
 * assemble count, assemble share and income. Rows reuse a holder stored in the view tag, and each
 * bind overwrites every field, so recycled rows carry nothing over.
 */
package com.alsania.adapter.army;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.domain.army.ArmyIncomeModel;
import com.alsania.ui.R;
import com.alsania.utils.NumberFormatter;

import java.util.List;

public class ArmyIncomeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * A null list is shown as empty by getCount, but getView indexes it directly.
     */
    List<ArmyIncomeModel> incomes;
    private boolean mEnabled = true;

    public ArmyIncomeAdapter(Context context, List<ArmyIncomeModel> anchors) {
        this.context = context;
        this.incomes = anchors;
    }

    @Override
    public int getCount() {
        if (null != incomes) {
            return incomes.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getIncomeModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Has no bounds check, so it needs the same valid positions that getView uses.
     */
    public ArmyIncomeModel getIncomeModel(int position) {
        return incomes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArmyIncomeModel incomeModel = incomes.get(position);
        IncomeViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_army_income_layout, parent, false);
            viewHolder = new IncomeViewHolder();
            viewHolder.dateText = convertView.findViewById(R.id.tv_my_income_date);
            viewHolder.consumeText = convertView.findViewById(R.id.tv_my_income_gongxian);
            viewHolder.ratioText = convertView.findViewById(R.id.tv_my_income_zhanbi);
            viewHolder.assembleText = convertView.findViewById(R.id.tv_my_income_jijie);
            viewHolder.assembleRatioText = convertView.findViewById(R.id.tv_my_income_jijie_zhanbi);
            viewHolder.incomeText = convertView.findViewById(R.id.tv_my_income_shouru);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IncomeViewHolder) convertView.getTag();
        }
        viewHolder.dateText.setText(incomeModel.getDate());
        // Contribution and income go through the compact number formatter, and concatenating with
        // an empty string turns the counts into text.
        viewHolder.consumeText.setText("" + NumberFormatter.formatCountCompact(incomeModel.getConsume()));
        // Ratios are multiplied by the double 100.0, so the text always carries a decimal part.
        // For example, 0.25 shows "25.0%".
        viewHolder.ratioText.setText("" + (incomeModel.getConsumeRatio() * 100.0) + "%");
        viewHolder.assembleText.setText("" + incomeModel.getAssembleNum());
        viewHolder.assembleRatioText.setText((incomeModel.getAssembleRatio() * 100.0) + "%");
        viewHolder.incomeText.setText("" + NumberFormatter.formatCountCompact(incomeModel.getIncome()));
        return convertView;
    }

    /**
     * Cached child views of one income row.
     */
    private static class IncomeViewHolder {
        TextView dateText;
        TextView consumeText;
        TextView ratioText;
        TextView assembleText;
        TextView assembleRatioText;
        TextView incomeText;
    }
}
