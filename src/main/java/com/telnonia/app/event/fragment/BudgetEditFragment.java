/*
 * Edits one budget item (a CostedEvent): its name, amount paid, notes and up to eight cost amounts
 * whose meaning depends on the cost type. The spinner picks the type, which decides which cost
 * lines are visible and how the shown total is built from the guest counts in guestTotals. Every
 * amount is held as an int in hundredths, entered as a decimal and multiplied by 100, so "12.5"
 * becomes 1250. refreshFields copies the model into the fields, afterTextChanged keeps the total
 * current, and validate copies the fields back into the model. Cost edits survive a restore
 * through the costs array.
 */
package com.telnonia.app.event.fragment;

import kotlin.Pair;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnonia.app.Entity;
import com.telnonia.app.event.R;
import com.telnonia.app.event.analytics.AnalyticsLogger;
import com.telnonia.app.event.db.dao.GuestDao.GuestAgeCounts;
import com.telnonia.app.event.party.CostedEvent;
import com.telnonia.app.event.party.CostedEvent.CostType;
import com.telnonia.app.filter.DoubleRangeFilter;

public class BudgetEditFragment extends DualPaneEventFragment {

    /**
     * Guest counts per gender and age band; they must be set before a per-gender or per-age type
     * is shown, as recalculateTotal reads them without a null check.
     */
    public GuestAgeCounts guestTotals;

    private EditText nameEdit;
    private EditText paidEdit;
    private TextView totalCostText;
    private Spinner costTypeSpinner;
    private TextView costWarningText;
    private TextView[] costLabels;
    private EditText costEdits[];
    private ViewGroup[] costPanels;
    private EditText notesEdit;

    /**
     * Non-null only after a restore, and then it takes precedence over the model weights in
     * refreshFields.
     */
    private int[] costs;

    /**
     * Stays false until refreshFields has filled the fields, so the text listener does not
     * recalculate for each setText in between.
     */
    private boolean initialized;

    @Override
    protected Entity createModel() {
        return createBudget();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.budget_edit_fragment, container, false);
        nameEdit = (EditText) view.findViewById(R.id.nameEdit);
        paidEdit = (EditText) view.findViewById(R.id.paidEdit);
        totalCostText = (TextView) view.findViewById(R.id.totalCostText);
        costTypeSpinner = (Spinner) view.findViewById(R.id.costTypeSpinner);
        costWarningText = (TextView) view.findViewById(R.id.costWarning);
        costLabels = new TextView[8];
        costEdits = new EditText[8];
        costPanels = new ViewGroup[8];
        // Applied to all eight cost fields; it bounds what can be typed to a range starting at
        // zero.
        InputFilter[] filterArray = new InputFilter[] {new DoubleRangeFilter(0., 9.999999999e+7)};
        ViewGroup costsPanel = (ViewGroup) view.findViewById(R.id.costsPanel);
        for (int i = 0; i < 8; i ++) {
            inflater.inflate(R.layout.budget_cost_line, costsPanel);
            // The line just inflated is the panel's last child, so index i matches the i-th cost
            // line.
            costPanels[i] = (ViewGroup) costsPanel.getChildAt(costsPanel.getChildCount() - 1);
            costLabels[i] = (TextView) costPanels[i].findViewById(R.id.costLabel);
            costEdits[i] = (EditText) costPanels[i].findViewById(R.id.costEdit);
            costEdits[i].setFilters(filterArray);
            // Each cost edit reports to this fragment so the total is recalculated as the user
            // types.
            costEdits[i].addTextChangedListener(this);
        }
        notesEdit = (EditText) view.findViewById(R.id.notesEdit);

        setEditViews(new TextView[] {nameEdit});
        watchTexts(paidEdit, notesEdit);

        return view;
    }

    @Override
    protected void restoreFields(Bundle savedInstanceState) {
        super.restoreFields(savedInstanceState);

        if (savedInstanceState != null) {
            // Stored with putSerializable in onSaveInstanceState, so it is read back with get and
            // cast.
            guestTotals = (GuestAgeCounts) savedInstanceState.get("guestTotals");
            costs = savedInstanceState.getIntArray("costs");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("guestTotals", guestTotals);

        // Amounts are kept as hundredths of the entered values
        costs = new int[8];
        // An empty field is stored as 0; refreshFields shows a 0 as an empty field again.
        for (int i = 0; i < 8; i ++) {
            String costString = costEdits[i].getText().toString().trim();
            if (!"".equals(costString))
                costs[i] = Math.round(Float.parseFloat(costString) * 100);
            else
                costs[i] = 0;
        }
        // The field is also assigned, so a later refreshFields on this instance shows these edits
        // instead of the model weights.
        outState.putIntArray("costs", costs);

        super.onSaveInstanceState(outState);
    }

    protected CostedEvent createBudget() {
        CostedEvent budget = new CostedEvent();
        // A new item belongs to the party the host activity currently shows and starts with one
        // total cost.
        budget.partyId = eventActivity.getPartyId();
        budget.costType = CostType.TOTAL;
        return budget;
    }

    @Override
    protected void bindViews() {
        costTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // onEdited runs only when the selection differs from the stored type, so the
                // selection made from the model in refreshFields does not count as an edit.
                if (((CostedEvent) model).costType.getValue() != position) {
                    onEdited();
                }

                // Runs on every selection so labels, visible lines and the total follow the
                // spinner.
                updateCostFields();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    @Override
    protected void refreshFields() {
        nameEdit.setText(((CostedEvent) model).name);
        // A paid value of 0 shows as an empty field; 1999 shows as "19.99".
        if (((CostedEvent) model).paid != 0)
            paidEdit.setText(String.valueOf(((float) ((CostedEvent) model).paid) / 100));
        else
            paidEdit.setText("");
        costTypeSpinner.setSelection(((CostedEvent) model).costType.getValue());
        if (costs == null) {
            for (int i = 0; i < costEdits.length; i ++) {
                if (((CostedEvent) model).weights[i] != 0)
                    costEdits[i].setText(String.valueOf(((float) ((CostedEvent) model).weights[i]) / 100));
                else
                    costEdits[i].setText("");
            }
        } else {
            for (int i = 0; i < costs.length; i ++) {
                if (costs[i] != 0)
                    costEdits[i].setText(String.valueOf(((float) costs[i]) / 100));
                else
                    costEdits[i].setText("");
            }
        }
        notesEdit.setText(((CostedEvent) model).notes);

        // Called before initialized is set, so the setText calls above trigger no recalculation
        // and the total is computed once here.
        recalculateTotal();
        if (!CostType.TOTAL.equals(((CostedEvent) model).costType))
            costWarningText.setVisibility(View.VISIBLE);
        else
            costWarningText.setVisibility(View.GONE);

        initialized = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (initialized)
            recalculateTotal();
    }

    @Override
    protected boolean validate() {
        int totalCost = 0;
        // Adds all eight fields, hidden ones included, before anything is written to the model.
        for (EditText costEdit : costEdits) {
            String costString = costEdit.getText().toString();
            if (!"".equals(costString))
                totalCost += Math.round(Float.parseFloat(costString) * 100);
        }

        // The filter allows only non-negative amounts, so a negative sum most likely means the int
        // total overflowed. The save is refused, and the dialog is skipped when isRemoving() is true.
        if (totalCost < 0) {
            // Skipped while the fragment is being removed, when a dialog can no longer be shown;
            // the save is still refused.
            if (!isRemoving())
                new AlertDialog.Builder(getActivity())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.cost_min_title)
                        .setMessage(R.string.cost_min_message)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            return false;
        }

        ((CostedEvent) model).name = nameEdit.getText().toString().trim();

        String paidString = paidEdit.getText().toString();
        if (!"".equals(paidString))
            ((CostedEvent) model).paid = Math.round(Float.parseFloat(paidString) * 100);
        else
            ((CostedEvent) model).paid = 0;

        ((CostedEvent) model).costType = CostType.fromValue(costTypeSpinner.getSelectedItemPosition());

        // Hidden lines keep their text and are saved as weights too, so switching the type back
        // restores them.
        for (int i = 0; i < costEdits.length; i++) {
            String costString = costEdits[i].getText().toString().trim();
            if ("".equals(costString))
                ((CostedEvent) model).weights[i] = 0;
            else
                ((CostedEvent) model).weights[i] = Math.round(Float.parseFloat(costString) * 100);
        }
        ((CostedEvent) model).notes = notesEdit.getText().toString().trim();
        // Blank notes are stored as null, not as an empty string.
        if ("".equals(((CostedEvent) model).notes))
            ((CostedEvent) model).notes = null;

        return true;
    }

    /**
     * Recalculates first, then relabels the cost lines for the selected type and shows only as
     * many as that type uses: 1, 2, 4 or 8.
     */
    private void updateCostFields() {

        recalculateTotal();

        CostType costType = CostType.fromValue(costTypeSpinner.getSelectedItemPosition());

        if (!CostType.TOTAL.equals(costType))
            costWarningText.setVisibility(View.VISIBLE);
        else
            costWarningText.setVisibility(View.GONE);

        switch (costType) {

            case TOTAL:
                costLabels[0].setText(R.string.cost_total);
                costPanels[0].setVisibility(View.VISIBLE);
                for (int i = 1; i < costPanels.length; i ++) {
                    costPanels[i].setVisibility(View.GONE);
                }
                break;

            case PER_GENDER:
                costLabels[0].setText(R.string.cost_female);
                costLabels[1].setText(R.string.cost_male);
                costPanels[0].setVisibility(View.VISIBLE);
                costPanels[1].setVisibility(View.VISIBLE);
                for (int i = 2; i < costPanels.length; i ++) {
                    costPanels[i].setVisibility(View.GONE);
                }
                break;

            case PER_AGE:
                costLabels[0].setText(R.string.cost_child);
                costLabels[1].setText(R.string.cost_teenager);
                costLabels[2].setText(R.string.cost_adult);
                costLabels[3].setText(R.string.cost_senior);
                for (int i = 0; i < 4; i ++) {
                    costPanels[i].setVisibility(View.VISIBLE);
                }
                for (int i = 4; i < costPanels.length; i ++) {
                    costPanels[i].setVisibility(View.GONE);
                }
                break;

            // Lines alternate female and male within each age band, in the same order as the
            // guestTotals fields used in recalculateTotal.
            case PER_GENDER_AGE:
                costLabels[0].setText(R.string.cost_female_child);
                costLabels[1].setText(R.string.cost_male_child);
                costLabels[2].setText(R.string.cost_female_teenager);
                costLabels[3].setText(R.string.cost_male_teenager);
                costLabels[4].setText(R.string.cost_female_adult);
                costLabels[5].setText(R.string.cost_male_adult);
                costLabels[6].setText(R.string.cost_female_senior);
                costLabels[7].setText(R.string.cost_male_senior);
                for (ViewGroup panel : costPanels)
                    panel.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Multiplies each per-guest amount by the matching guest count and shows the result in units,
     * not hundredths.
     */
    private void recalculateTotal() {
        // Calculate the total cost from the entered values:
        int[] costValues = new int[8];
        for (int i = 0; i < costValues.length; i ++) {
            String costString = costEdits[i].getText().toString().trim();
            if (!"".equals(costString))
                costValues[i] = Math.round(Float.parseFloat(costString) * 100);
        }
        int total;
        // Reads the type from the spinner, not the model, so the total follows an unsaved
        // selection.
        switch (CostType.fromValue(costTypeSpinner.getSelectedItemPosition())) {

            case TOTAL:
                total = costValues[0];
                break;

            case PER_GENDER:

                // With 12.50 per female guest (1250) and 3 female guests, plus 10.00 per male
                // guest (1000) and 2 male guests, the total is 3750 + 2000 = 5750, shown as
                // "57.5".
                total = costValues[0] * (guestTotals.gender0Age0 + guestTotals.gender0Age1
                                       + guestTotals.gender0Age2 + guestTotals.gender0Age3)
                      + costValues[1] * (guestTotals.gender1Age0 + guestTotals.gender1Age1
                                       + guestTotals.gender1Age2 + guestTotals.gender1Age3);
                break;

            case PER_AGE:

                total = costValues[0] * (guestTotals.gender0Age0 + guestTotals.gender1Age0)
                    + costValues[1] * (guestTotals.gender0Age1 + guestTotals.gender1Age1)
                    + costValues[2] * (guestTotals.gender0Age2 + guestTotals.gender1Age2)
                    + costValues[3] * (guestTotals.gender0Age3 + guestTotals.gender1Age3);
                break;

            case PER_GENDER_AGE:
                total = costValues[0] * (guestTotals.gender0Age0)
                    + costValues[1] * (guestTotals.gender1Age0)
                    + costValues[2] * (guestTotals.gender0Age1)
                    + costValues[3] * (guestTotals.gender1Age1)
                    + costValues[4] * (guestTotals.gender0Age2)
                    + costValues[5] * (guestTotals.gender1Age2)
                    + costValues[6] * (guestTotals.gender0Age3)
                    + costValues[7] * (guestTotals.gender1Age3);
                break;

            default:
                // Reached only when the spinner position maps to none of the four handled types.
                throw new RuntimeException("Unexpected cost type: " + costTypeSpinner.getSelectedItemPosition());
        }

        totalCostText.setText(Float.toString(((float) total) / 100));
    }

    @Override
    public void onSaveClicked() {
        super.onSaveClicked();

        // The event is logged after the parent's save handling, whether or not validate accepted
        // the edits.
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.SELECT_CONTENT,
                                 new Pair<>(AnalyticsLogger.AnalyticsParam.ITEM_ID, "budget_save"),
                                 new Pair<>(AnalyticsLogger.AnalyticsParam.CONTENT_TYPE, "menu_button"));
    }

}
