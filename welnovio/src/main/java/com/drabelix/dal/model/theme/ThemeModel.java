/*
 * Bundles a StylingModel, a ThemeAPIModel and a checksum string; copyTo copies the checksum, then
 * calls each part's copyTo on the target's matching part.
 */
package com.drabelix.dal.model.theme;

public class ThemeModel {


	private StylingModel stylingModel = new StylingModel();
	private ThemeAPIModel themeAPIModel = new ThemeAPIModel();
	private String checksum = null;


	public ThemeModel copyTo(ThemeModel $model) {

		$model.setChecksum(getChecksum());

		getThemeAPIModel().copyTo($model.getThemeAPIModel());
		getStylingModel().copyTo($model.getStylingModel());

		return this;
	}


	/**
	 * Recreates the styling model if it is null, so copyTo into a target whose styling was set to
	 * null still has an object to fill. getThemeAPIModel has no such fallback.
	 */
	public StylingModel getStylingModel() {
		if (stylingModel == null) {
			stylingModel = new StylingModel();
		}

		return stylingModel;
	}

	public String getChecksum() {
		return checksum;
	}

	public ThemeAPIModel getThemeAPIModel() {
		return themeAPIModel;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setStylingModel(StylingModel stylingModel) {
		this.stylingModel = stylingModel;
	}

	public void setThemeAPIModel(ThemeAPIModel model) {
		this.themeAPIModel = model;
	}


}
