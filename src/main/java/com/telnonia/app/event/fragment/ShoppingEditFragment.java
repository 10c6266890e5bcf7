/*
 * Edits one shopping item. onCreateView builds the form, including eight quantity lines.
 * refreshFields fills the form from the model, or from quantities restored out of saved state. The
 * spinner listener shows, hides and relabels the quantity lines to suit the chosen quantity type.
 * validate rejects a total quantity of zero or less, then copies every field back into the model,
 * storing the price as cents and empty notes as null.
 */
package com.telnonia.app.event.fragment;

import kotlin.Pair;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnonia.app.Entity;
import com.telnonia.app.event.R;
import com.telnonia.app.event.analytics.AnalyticsLogger;
import com.telnonia.app.event.party.ShoppingItem;
import com.telnonia.app.filter.DoubleRangeFilter;
import com.telnonia.app.filter.IntRangeFilter;

/**
 * Fragment for editing a {@link ShoppingItem}.
 */
public class ShoppingEditFragment extends DualPaneEventFragment {
	/**
	 * The spinner position is compared with the model's quantityType value and later passed to
	 * QuantityType.fromValue, so spinner positions must line up with the type values.
	 */
	private class QuantityTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// onEdited() is only called when the user picks a type that differs from the saved
			// one.
			if (((ShoppingItem) model).quantityType.getValue() != position) {
				onEdited();
			}
			// This runs on every selection, including the one that refreshFields triggers through
			// setSelection, so labels and visible lines always follow the spinner and not the
			// model.
			updateQuantityLines();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// nothing happen
		}
	}

	public CheckBox doneCheck;

	/**
	 * These fields are assigned only in onCreateView, so the other methods that use them need the
	 * view to exist first.
	 */
	private EditText nameEdit, unitEdit, priceEdit, notesEdit;

	private Spinner quantityTypeSpinner;

	private TextView quantityWarning;
	// labels of the quantity lines: total, female, male, female child, male
	// child etc.
	private TextView[] quantityLabels;
	// quantity editor
	private EditText[] quantityEdits;
	// quantity lines holding the labels and edits above
	private ViewGroup[] quantityLines;

	// placeholder of quantities restored from the saved instance state
	private int[] quantities;

	/**
	 * A fresh model is a new item tied to the current party, with a TOTAL quantity type.
	 */
	@Override
	protected Entity createModel() {
		return newItem();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View result = inflater.inflate(R.layout.shopping_edit_fragment, container, false);
		nameEdit = (EditText) result.findViewById(R.id.nameEdit);
		doneCheck = (CheckBox) result.findViewById(R.id.doneCheck);
		unitEdit = (EditText) result.findViewById(R.id.umEdit);
		priceEdit = (EditText) result.findViewById(R.id.priceEdit);

		quantityTypeSpinner = (Spinner) result.findViewById(R.id.quantityTypeSpinner);
		quantityWarning = (TextView) result.findViewById(R.id.quantityWarning);

		// quantity lines
		quantityLabels = new TextView[8];
		quantityEdits = new EditText[8];
		quantityLines = new ViewGroup[8];
		// One filter array, built with the range 0 to 99999, is shared by all eight quantity
		// edits.
		final InputFilter[] filters = new InputFilter[] { new IntRangeFilter(0, 99999) };
		final ViewGroup parent = (ViewGroup) result.findViewById(R.id.quantitiesPanel);
		for (int i = 0; i < 8; i++) {
			// Inflating with a parent attaches the line and returns the parent, so the new line is
			// fetched as the parent's last child.
			inflater.inflate(R.layout.shopping_quantity_line, parent);
			quantityLines[i] = (ViewGroup) parent.getChildAt(parent.getChildCount() - 1);
			quantityLabels[i] = (TextView) quantityLines[i].findViewById(R.id.quantityLabel);
			quantityEdits[i] = (EditText) quantityLines[i].findViewById(R.id.quantityEdit);
			quantityEdits[i].setFilters(filters);
			// Every quantity edit reports its text changes to this fragment, which acts as the
			// watcher.
			quantityEdits[i].addTextChangedListener(this);
		}

		notesEdit = (EditText) result.findViewById(R.id.notesEdit);
		// The price edit gets a decimal filter built with the range 0 to 9999999, and validate
		// later turns the value into cents.
		priceEdit.setFilters(new InputFilter[] { new DoubleRangeFilter(0, 9999999) });
		setEditViews(new TextView[] { nameEdit, unitEdit });
		watchTexts(priceEdit, notesEdit);
		watchChecks(new CheckBox[] { doneCheck });
		return result;
	}

	@Override
	protected void restoreFields(Bundle savedInstanceState) {
		super.restoreFields(savedInstanceState);
		if (savedInstanceState != null) {
			// The array stays null when the bundle has no "quantities" key, and refreshFields then
			// falls back to the model's weights.
			quantities = savedInstanceState.getIntArray("quantities");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Blank edits become 0, which refreshFields later shows as an empty field again.
		quantities = new int[8];
		for (int i = 0; i < 8; i++) {
			String tmpQuantity = quantityEdits[i].getText().toString().trim();
			if (!"".equals(tmpQuantity)) {
				// The edit's filter keeps the text numeric, so parseInt gets digits or a blank
				// that was trimmed away.
				quantities[i] = Integer.parseInt(tmpQuantity);
			}
			else {
				quantities[i] = 0;
			}
		}
		// The quantities are written before super.onSaveInstanceState runs.
		savedInstanceState.putIntArray("quantities", quantities);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void bindViews() {

		quantityTypeSpinner.setOnItemSelectedListener(new QuantityTypeSpinnerListener());
	}

	@Override
	protected void refreshFields() {
		nameEdit.setText(((ShoppingItem) model).name);
		doneCheck.setChecked(((ShoppingItem) model).done);
		unitEdit.setText(((ShoppingItem) model).unit);
		// show price only it is non zero
		if (((ShoppingItem) model).price != 0) {
			// The price is held in cents, so a stored 1250 shows as "12.5". A zero price leaves
			// whatever text the edit already holds.
			priceEdit.setText(String.valueOf(((ShoppingItem) model).price / 100.0));
		}
		quantityTypeSpinner.setSelection(((ShoppingItem) model).quantityType.getValue());
		for (int i = 0; i < quantityEdits.length; i++) {
			// Once quantities is set, it takes precedence over the model's weights for all eight
			// edits.
			if (quantities == null) {
				if (((ShoppingItem) model).weights[i] != 0) {
					quantityEdits[i].setText(String.valueOf(((ShoppingItem) model).weights[i]));
				}
				else {
					quantityEdits[i].setText("");
				}
			}
			else {
				// use placeholder quantities instead of the item's weights
				if (quantities[i] != 0) {
					quantityEdits[i].setText(String.valueOf(quantities[i]));
				}
				else {
					quantityEdits[i].setText("");
				}
			}
		}
		notesEdit.setText(((ShoppingItem) model).notes);
		// Any type other than TOTAL shows the warning. updateQuantityLines applies the same rule
		// when the spinner changes.
		if (!ShoppingItem.QuantityType.TOTAL.equals(((ShoppingItem) model).quantityType))
			quantityWarning.setVisibility(View.VISIBLE);
		else
			quantityWarning.setVisibility(View.GONE);
	}

	private void updateQuantityLines() {
		// The lines above the type's count are hidden but keep their text. validate still reads
		// them.
		final ShoppingItem.QuantityType quantityType = ShoppingItem.QuantityType.fromValue(quantityTypeSpinner.getSelectedItemPosition());
		if (!ShoppingItem.QuantityType.TOTAL.equals(quantityType))
			quantityWarning.setVisibility(View.VISIBLE);
		else
			quantityWarning.setVisibility(View.GONE);
		// Each case relabels the lines it uses and shows that many from the top: TOTAL shows 1,
		// PER_GENDER 2, PER_AGE 4 and PER_GENDER_AGE all 8.
		switch (quantityType) {
		case TOTAL:
			quantityLabels[0].setText(R.string.quantity_total);
			quantityLines[0].setVisibility(View.VISIBLE);
			for (int i = 1; i < quantityLines.length; i++) {
				quantityLines[i].setVisibility(View.GONE);
			}
			break;
		case PER_GENDER:
			quantityLabels[0].setText(R.string.quantity_female);
			quantityLabels[1].setText(R.string.quantity_male);
			quantityLines[0].setVisibility(View.VISIBLE);
			quantityLines[1].setVisibility(View.VISIBLE);
			for (int i = 2; i < quantityLines.length; i++) {
				quantityLines[i].setVisibility(View.GONE);
			}
			break;

		case PER_AGE:
			quantityLabels[0].setText(R.string.quantity_child);
			quantityLabels[1].setText(R.string.quantity_teenager);
			quantityLabels[2].setText(R.string.quantity_adult);
			quantityLabels[3].setText(R.string.quantity_senior);
			for (int i = 0; i < 4; i++) {
				quantityLines[i].setVisibility(View.VISIBLE);
			}
			for (int i = 4; i < quantityLines.length; i++) {
				quantityLines[i].setVisibility(View.GONE);
			}
			break;
		case PER_GENDER_AGE:
			quantityLabels[0].setText(R.string.quantity_female_child);
			quantityLabels[1].setText(R.string.quantity_male_child);
			quantityLabels[2].setText(R.string.quantity_female_teenager);
			quantityLabels[3].setText(R.string.quantity_male_teenager);
			quantityLabels[4].setText(R.string.quantity_female_adult);
			quantityLabels[5].setText(R.string.quantity_male_adult);
			quantityLabels[6].setText(R.string.quantity_female_senior);
			quantityLabels[7].setText(R.string.quantity_male_senior);
			for (ViewGroup line : quantityLines) {
				line.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	protected ShoppingItem newItem() {
		final ShoppingItem p = new ShoppingItem();
		// A new item belongs to the current party and defaults to a single total quantity.
		p.partyId = eventActivity.getPartyId();
		p.quantityType = ShoppingItem.QuantityType.TOTAL;
		return p;
	}

	@Override
	protected boolean validate() {
		// total quantity must be greater than 0
		int totalQuantity = 0;
		// The sum covers all eight edits, hidden ones included. For example, TOTAL with a blank
		// first line passes if a hidden line still holds 3. The text is not trimmed here, unlike
		// the parsing further down.
		for (EditText quantityEdit : quantityEdits) {
			String quantityText = quantityEdit.getText().toString();
			if (!"".equals(quantityText)) {
				totalQuantity += Integer.parseInt(quantityText);
			}
		}
		if (totalQuantity <= 0) {
			// The dialog is skipped while the fragment is being removed, but the item is still
			// rejected.
			if (!this.isRemoving()) {
				new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.quantity_min_title)
						.setMessage(R.string.quantity_min_message).setPositiveButton(R.string.ok, null).show();
			}
			return false;
		}
		((ShoppingItem) model).name = nameEdit.getText().toString().trim();
		((ShoppingItem) model).done = doneCheck.isChecked();
		((ShoppingItem) model).unit = unitEdit.getText().toString().trim();
		// save price as cents
		final String priceText = priceEdit.getText().toString().trim();
		if ("".equals(priceText)) {
			((ShoppingItem) model).price = 0;
		}
		else {
			((ShoppingItem) model).price = Math.round(Float.parseFloat(priceText) * 100);
		}
		((ShoppingItem) model).quantityType = ShoppingItem.QuantityType.fromValue(quantityTypeSpinner.getSelectedItemPosition());
		// The weights for all eight lines are written whatever the type, and a blank line stores
		// 0.
		for (int i = 0; i < quantityEdits.length; i++) {
			final String quantityText = quantityEdits[i].getText().toString().trim();
			if ("".equals(quantityText)) {
				((ShoppingItem) model).weights[i] = 0;
			}
			else {
				((ShoppingItem) model).weights[i] = Integer.parseInt(quantityText);
			}
		}
		((ShoppingItem) model).notes = notesEdit.getText().toString().trim();
		// Empty notes are stored as null rather than as an empty string.
		if ("".equals(((ShoppingItem) model).notes)) {
			((ShoppingItem) model).notes = null;
		}
		return true;
	}

	@Override
	public void onSaveClicked() {
		// The analytics event is logged after super.onSaveClicked returns, whatever validate
		// decided.
		super.onSaveClicked();
		//Shopping Save menu button clicked
		AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.SELECT_CONTENT,
				new Pair<>(AnalyticsLogger.AnalyticsParam.ITEM_ID, "shopping_save"),
				new Pair<>(AnalyticsLogger.AnalyticsParam.CONTENT_TYPE, "menu_button"));
	}
}
