/*
 * Builds a horizontal paint-settings strip: a dark toggle square, then a row of seven color
 * swatches and a row of seven brush circles, only one of which shows at a time. The first swatch
 * (black) and the first circle (8dp) start selected. Tapping a swatch or circle moves the
 * selection and reports the new color or radius to the matching listener, and the getters let
 * callers read the current choice at any time.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnevio.online.utils.DensityUtils;

public class PaintSettingsBar extends LinearLayout implements View.OnClickListener{

	/**
	 * Brush radii in dp, largest first, converted to pixels when each circle is made.
	 */
	private int[] sizeValues={8,7,6,5,4,3,2};
	private int[] colorValues={Color.BLACK,Color.rgb(218, 63, 19),Color.rgb(249,161,37),Color.rgb(237,210,43),Color.rgb(107,176,25),Color.rgb(33,126,221),Color.rgb(139, 0, 255)};
	private int defaultBackground=Color.rgb(224,224,224);
	
	private Context context;
	
	private SizeChangeListener sizeChangeListener; //笔刷改变侦听
	
	private ColorChangeListener colorChangeListener; //颜色改变侦听
	
	private CircleSelectView selectedSizeView;
	
	private ColorSwatchView   selectedColorView;
	
	private ImageView toggleButton;
	
	public int itemSize;
	/**
	 * Each toggle, swatch and circle cell is a square of this many dp; itemSize holds the pixel
	 * value.
	 */
	private int itemSizeDp=50;
	
	private LinearLayout colorRow;
	
	private LinearLayout sizeRow;
	
	
	public PaintSettingsBar(Context context) {
		super(context);
		this.context=context;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(defaultBackground);
		itemSize=DensityUtils.dpToPx(context, itemSizeDp);
		buildViews();
	}
	
	private void buildViews(){
		toggleButton=new ImageView(context);
		toggleButton.setBackgroundColor(Color.DKGRAY);
		
		toggleButton.setOnClickListener(this);
		// The toggle sits first in the bar; it swaps the color row and the size row below.
		addView(toggleButton,itemSize,itemSize);
		
		
		colorRow=new LinearLayout(context);
		colorRow.setOrientation(LinearLayout.HORIZONTAL);
		colorRow.setGravity(Gravity.CENTER_VERTICAL);
		
		for(int i=0;i<colorValues.length;i++){
			final ColorSwatchView colorView=createColorItem(colorValues[i]);
			if(i==0){
				colorView.setSelected(true);
				selectedColorView=colorView;
			}
			colorRow.addView(colorView,itemSize,itemSize);
		}
		
		addView(colorRow,ViewGroup.LayoutParams.MATCH_PARENT,itemSize);
		
		sizeRow=new LinearLayout(context);
		sizeRow.setOrientation(LinearLayout.HORIZONTAL);
		sizeRow.setGravity(Gravity.CENTER_VERTICAL);
		
		for(int i=0;i<sizeValues.length;i++){
			final CircleSelectView sizeView=createSizeItem(DensityUtils.dpToPx(context, sizeValues[i]));
			if(i==0){
				sizeView.setSelected(true);
				selectedSizeView=sizeView;
			}
			sizeRow.addView(sizeView,itemSize,itemSize);
		}
		
		addView(sizeRow,ViewGroup.LayoutParams.MATCH_PARENT,itemSize);
		// Hiding the size row at the start means the bar shows colors first; onClick swaps the two
		// rows.
		sizeRow.setVisibility(GONE);

	}
	
	/**
	 * Returns the selected circle's radius, already in pixels, and falls back to the first size
	 * converted to pixels if no circle is selected.
	 */
	public float getSelectedSize(){
		float d=DensityUtils.dpToPx(context, sizeValues[0]);
		if(selectedSizeView!=null){
			d=selectedSizeView.getRadius();
		}
		return d;
	}
	
	/**
	 * Returns 0, which is fully transparent, when no swatch is selected.
	 */
	public int getSelectedColor(){
		int color=0;
		if(selectedColorView!=null){
			color=selectedColorView.getColor();
		}
		return  color;
	}
	
	public ColorSwatchView  createColorItem(int color){
		ColorSwatchView colorView=new ColorSwatchView(context);
		colorView.setColor(color);
		colorView.setOnClickListener(this);
		return colorView;
		
	}
	
	public CircleSelectView createSizeItem(float size){
		CircleSelectView sizeView=new CircleSelectView(context);
		sizeView.setRadius(size);
		sizeView.setOnClickListener(this);
		return sizeView;
	}

	public void setColorChangeListener(ColorChangeListener colorChangeListener)
	{
		this.colorChangeListener=colorChangeListener;
	}
	
	public void setSizeChangeListener(SizeChangeListener sizeChangeListener){
		this.sizeChangeListener=sizeChangeListener;
	}
	
	@Override
	public void onClick(View v) {
		// The toggle is the only plain ImageView created here, so it takes this branch, and each
		// tap flips which row is visible.
		if(v instanceof ImageView){
			if(colorRow.getVisibility()==GONE){
				colorRow.setVisibility(VISIBLE);
				sizeRow.setVisibility(GONE);
			}else {
				colorRow.setVisibility(GONE);
				sizeRow.setVisibility(VISIBLE);
			}
		}else if(v instanceof CircleSelectView){
			// Without a listener the tap is ignored and the selection stays where it was, so a
			// listener must be set before sizes can be chosen.
			if(sizeChangeListener!=null){
				CircleSelectView sizeView=(CircleSelectView) v;
				sizeView.setSelected(true);
				selectedSizeView.setSelected(false);
				selectedSizeView=sizeView;
				sizeChangeListener.onSizeChanged(sizeView.getRadius());
			}
		}else if(v instanceof ColorSwatchView){
			// Colors follow the same rule as sizes: the swatch selection only moves once a
			// ColorChangeListener is set.
			if(colorChangeListener!=null){
				ColorSwatchView colorView=(ColorSwatchView) v;
				colorView.setSelected(true);
				selectedColorView.setSelected(false);
				selectedColorView=colorView;
				colorChangeListener.onColorChanged(colorView.getColor());
			}
		}
	}
}
