package com.tf.common.control;

import javax.swing.JToggleButton;

/**
 * The model of a TFCheckBox: unchecked, checked or mixed. A mixed box is not selected, so a click
 * checks it.
 */
class CheckBoxModel extends JToggleButton.ToggleButtonModel {

	private int state;

	/**
	 * Takes over the selection that the box's JCheckBox constructor gave its first model.
	 */
	CheckBoxModel(TFCheckBox box) {
		setSelected(box.isSelected());
	}

	int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
		super.setSelected(state == TFCheckBox.STATE_CHECKED);
		fireStateChanged();
	}

	public void setSelected(boolean b) {
		state = b ? TFCheckBox.STATE_CHECKED : TFCheckBox.STATE_UNCHECKED;
		super.setSelected(b);
	}
}
