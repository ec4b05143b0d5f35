package galsalor.letterheadmaker.letterheaddesigner.controls.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import app.letterhead.controls.GradientSliderUpdater;
import galsalor.letterheadmaker.letterheaddesigner.ColorWheelPickerDialog;
import galsalor.letterheadmaker.letterheaddesigner.PatternDrawables;
import galsalor.letterheadmaker.letterheaddesigner.R;

/**
 * Toolbar acting on a LetterHeadGradientToolSlider: picks a stop's color, adds and removes stops,
 * steps between them and mirrors them. Stop positions run from 0 to 1000.
 */
public class LetterHeadGradientToolControls extends LinearLayout
{
	public ImageButton					selectColorButton;
	public LetterHeadGradientToolSlider	slider;

	public LetterHeadGradientToolControls(Context ctx, AttributeSet attrs)
	{
		super(ctx, attrs);

		inflate(getContext(), R.layout.letterhead_gradient_controls, this);

		selectColorButton = (ImageButton) findViewById(R.id.select_color);
		slider = (LetterHeadGradientToolSlider) findViewById(R.id.gradient_slider);

		View selectLeft = findViewById(R.id.select_left);
		View selectRight = findViewById(R.id.select_right);
		View addColor = findViewById(R.id.addColor);
		View removeColor = findViewById(R.id.removeColor);
		View flipPos = findViewById(R.id.flipPos);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40));

		lp.gravity = Gravity.CENTER;
		lp.rightMargin = dpToPx(3);
		lp.leftMargin = dpToPx(3);

		selectColorButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new ColorWheelPickerDialog(getContext(), slider.selectedStop.getColor(),
						new ColorWheelPickerDialog.ColorSelectionListener()
						{

							@Override
							public void onColorSelected(int color)
							{
								if (slider != null && slider.selectedStop != null)
								{
									slider.selectedStop.setColor(color);
									// Rebuilds both arrays from the stops in list order, scaling
									// positions to 0..1, so 250 becomes 0.25.
									slider.colors = new int[slider.stops.size()];

									slider.positions = new float[slider.stops.size()];

									int count = 0;

									for (GradientStopView stop : slider.stops)
									{
										slider.colors[count] = stop.getColor();
										slider.positions[count] = (stop.getPosition() / 1000f);
										++count;

									}

									slider.gradientPreview.colors = slider.colors;
									slider.gradientPreview.positions = slider.positions;
									slider.invalidate();

									slider.notifyGradientChanged();
								}

							}
						}).show();
			}
		});

		addColor.setOnClickListener(new View.OnClickListener()
		{
			// Inserts a new stop halfway towards the nearest neighbour, blending both colors
			@Override
			public void onClick(View v)
			{
				if (slider.selectedStop != null)
				{
					int position = slider.selectedStop.getPosition();
					int color = slider.selectedStop.getColor();

					// A stop in the left half looks right for a neighbour, and any other stop
					// looks left. With no neighbour, the far end (1000 or 0) is used. For example,
					// a stop at 200 with nothing to its right gets a new stop at 600.
					boolean null_pos = position <= 500;

					int check_value = null_pos ? 1000 : 0;
					int diff = Math.abs(check_value - position);

					int child_count = slider.getChildCount();

					boolean prevFound = false;
					int prevPosition = check_value;
					int prevColor = 0x00;
					GradientStopView tempStop;
					if (null_pos)
					{

						for (int i = 0; i < child_count; ++i)
						{
							tempStop = (GradientStopView) slider.getChildAt(i);

							if (tempStop.getPosition() > position)
							{
								// Because the test is <=, the last child wins among equally near
								// stops.
								if (Math.abs(tempStop.getPosition() - position) <= diff)
								{
									prevPosition = tempStop.getPosition();
									prevFound = true;
									diff = Math.abs(tempStop.getPosition() - position);
									prevColor = tempStop.getColor();
								}
							}
						}

					} else
					{
						for (int i = 0; i < child_count; ++i)
						{
							tempStop = (GradientStopView) slider.getChildAt(i);

							if (tempStop.getPosition() < position)
							{
								if (Math.abs(tempStop.getPosition() - position) <= diff)
								{
									prevPosition = tempStop.getPosition();
									prevFound = true;
									diff = Math.abs(tempStop.getPosition() - position);
									prevColor = tempStop.getColor();
								}
							}
						}
					}

					int mid = (prevPosition + position) / 2;

					// The color is averaged per channel only with a real neighbour, rounding down.
					// Otherwise the new stop copies the selected color.
					if (prevFound)
					{
						int r = Color.alpha(color);
						int g = Color.alpha(prevColor);

						int alpha = ((r + g) / 2);

						r = Color.red(color);
						g = Color.red(prevColor);

						int red = ((r + g) / 2);

						r = Color.green(color);
						g = Color.green(prevColor);

						int green = ((r + g) / 2);

						r = Color.blue(color);
						g = Color.blue(prevColor);

						int blue = ((r + g) / 2);

						color = Color.argb(alpha, red, green, blue);
					}

					slider.addStop(color, mid);
				}
			}
		});

		removeColor.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// At least two stops always remain. Afterwards the last child is selected, which
				// is the stop most recently brought to front.
				if (slider.getChildCount() > 2)
				{
					slider.stops.remove(slider.selectedStop);
					slider.removeView(slider.selectedStop);
					GradientStopView stop = (GradientStopView) slider.getChildAt(slider
							.getChildCount() - 1);

					slider.selectedStop = stop;

					slider.selectedStop.selected = true;

					slider.selectedStop.invalidate();
					slider.selectedStop.bringToFront();

					slider.requestLayout();

					slider.updateGradient();
				}

			}
		});

		selectLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				if (slider.selectedStop != null)
				{
					int selectedPos = slider.selectedStop.getPosition();
					GradientStopView newSelected = null;

					// 1001 exceeds any distance on the 0..1000 scale, so the first qualifying stop
					// always passes. Stops at the same position are skipped by the strict
					// comparison.
					int diff = 1001;

					for (GradientStopView stop : slider.stops)
					{
						if (stop.getPosition() < selectedPos
								&& Math.abs(stop.getPosition() - selectedPos) <= diff
								&& stop != slider.selectedStop)
						{
							diff = Math.abs(stop.getPosition() - selectedPos);
							newSelected = stop;
						}
					}

					if (newSelected != null)
					{

						slider.selectedStop.selected = false;
						slider.selectedStop.invalidate();

						newSelected.selected = true;
						newSelected.invalidate();
						slider.selectedStop = newSelected;
						// Brings the new selection above overlapping stops, then relayouts for the
						// new child order.
						slider.selectedStop.bringToFront();
						slider.requestLayout();
					}
				}

			}
		});

		selectRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (slider.selectedStop != null)
				{
					int selectedPos = slider.selectedStop.getPosition();
					GradientStopView newSelected = null;

					int diff = 1001;

					for (GradientStopView stop : slider.stops)
					{
						if (stop.getPosition() > selectedPos
								&& Math.abs(stop.getPosition() - selectedPos) <= diff
								&& stop != slider.selectedStop)
						{
							diff = Math.abs(stop.getPosition() - selectedPos);
							newSelected = stop;
						}
					}

					if (newSelected != null)
					{

						slider.selectedStop.selected = false;
						slider.selectedStop.invalidate();

						newSelected.selected = true;
						newSelected.invalidate();
						slider.selectedStop = newSelected;
						slider.selectedStop.bringToFront();
						slider.requestLayout();
					}
				}
			}
		});

		flipPos.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (slider.selectedStop != null)
				{
					for (GradientStopView stop : slider.stops)
					{
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) stop
								.getLayoutParams();

						// Mirrors each stop around the centre, so 300 becomes 700.
						int newLeftPos = 1000 - stop.getPosition();

						stop.setPosition(newLeftPos);

						// Maps 0..1000 across the slider width minus one stop width, so a stop at
						// 1000 ends flush with the right edge.
						lp.leftMargin = (int) (((slider.getWidth() - slider.stopWidth) * newLeftPos) / 1000f);

						lp.rightMargin = -250;

						stop.setLayoutParams(lp);

					}

					slider.requestLayout();
					slider.updateGradient();
				}

			}
		});
	}

	/** Told the gradient as the tool leaves it. */
	public interface GradientEditListener
	{
		void onGradientEdited(PatternDrawables.FillSpec spec);
	}

	/** Opens the tool on spec's stops in a dialog; OK hands back a copy of spec with the stops' colours and places. */
	public static void edit(Context context, final PatternDrawables.FillSpec spec, final GradientEditListener listener)
	{
		final LetterHeadGradientToolControls tool = new LetterHeadGradientToolControls(context, null);
		tool.slider.post(new GradientSliderUpdater(tool.slider, spec.colors, spec.positions));
		new AlertDialog.Builder(context, R.style.AlertDialogTheme).setTitle(R.string.gradient_tool).setView(tool)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						tool.slider.updateGradient();
						PatternDrawables.FillSpec edited = spec.copy();
						edited.colors = tool.slider.colors;
						edited.positions = tool.slider.positions;
						listener.onGradientEdited(edited);
					}
				}).show();
	}

	public int dpToPx(int dps)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources()
				.getDisplayMetrics());
	}
}
