/*
 * Banner made of a square background image, an icon and a label, where the background is resized
 * over half a second to reveal or hide the label text. sizeChanged lays the three out for left,
 * right or center alignment, and buildMoveAction animates the background to a requested width
 * while keeping it anchored on that same side. Each message method starts the background animation
 * and shows or hides the label with delays matched to the half-second resize, so text only appears
 * once the background has grown. The timed variant holds the message for displayTime and then
 * shrinks back.
 */
package pl.fennoria.speedwaychallenge21.game.screens.race2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class SlidingBanner extends WidgetGroup {
	/**
	 * Side length of the icon and height of the label; the space left in the banner height is
	 * split equally above and below them.
	 */
	private int margin;
	private int alignment;
	private Image slideImage;
	private Image icon;
	private Label label;
	/**
	 * Stored here because getUserObject and setUserObject are overridden to use this field.
	 */
	private Object userObject;

	public SlidingBanner(Drawable backImage, Drawable iconImage, Label.LabelStyle style, int margin, int alignment, Color color) {
		this.margin = margin;
		this.alignment = alignment;

		slideImage = new Image(backImage);
		addActor(slideImage);

		icon = new Image(iconImage);
		addActor(icon);

		label = new Label("", style);
		label.setEllipsis(true);
		label.setColor(color);
		label.setAlignment(alignment);
		// Hidden until a message animation makes it visible.
		label.setVisible(false);
		addActor(label);
	}

	private Action buildMoveAction(float width) {
		SizeToAction size = new SizeToAction();
		size.setDuration(0.5f);
		// Keeps the background at the group's height, so only its width changes.
		size.setSize(width, getHeight());

		// Right alignment moves the background so its right edge stays at the group's: width 300
		// and target 120 give x = 180.
		if(alignment == Align.right) {
			MoveToAction move = new MoveToAction();
			move.setDuration(0.5f);
			move.setPosition(getWidth()-width, 0);
			return new ParallelAction(size, move);
		}

		// Center alignment keeps it centered: width 300 and target 120 give x = 90.
		if(alignment == Align.center)
		{
			MoveToAction move = new MoveToAction();
			move.setDuration(0.5f);
			move.setPosition((getWidth()-width)/2, 0);
			return new ParallelAction(size, move);
		}

		// Left alignment only resizes, so x stays 0 and the background grows to the right.
		return size;
	}

	@Override
	public Object getUserObject() {
		return this.userObject;
	}

	public void showMessage(float spaceAvailable, String message) {
		slideImage.addAction(new SequenceAction(buildMoveAction(spaceAvailable)));
		label.setText(message);
		VisibleAction showLabel = new VisibleAction();
		showLabel.setVisible(true);
		// The 0.5 s delay matches the resize, so text shows once the background has grown.
		label.addAction(new SequenceAction(new DelayAction(0.5f), showLabel));
	}

	public void showTimedMessage(float sapceAvailable, String message, float displayTime, float sapceAfterHide) {
		// Background: 0.5 s expand, hold for displayTime, 0.5 s shrink; the label below becomes
		// visible at 0.5 s and is hidden at 0.5 s + displayTime, as the shrink starts.
		slideImage.addAction(new SequenceAction(buildMoveAction(sapceAvailable),
			new DelayAction(displayTime), buildMoveAction(sapceAfterHide)));
		label.setText(message);
		label.setEllipsis(true);
		VisibleAction showLabel = new VisibleAction();
		showLabel.setVisible(true);
		VisibleAction hideLabel = new VisibleAction();
		hideLabel.setVisible(false);
		label.addAction(new SequenceAction(new DelayAction(0.5f), showLabel, new DelayAction(displayTime), hideLabel, new DelayAction(0.5f)));
	}

	public void hideMessage(float spaceAfterHide) {
		slideImage.addAction(buildMoveAction(spaceAfterHide));
		VisibleAction hide = new VisibleAction();
		hide.setVisible(false);
		// The label is hidden at once while the background takes 0.5 s to shrink.
		label.addAction(new SequenceAction(hide, new DelayAction(0.5f)));
	}

	public void setIcon(Drawable image) {
		icon.setDrawable(image);
	}

	public void setText(String text) {
		label.setText(text);
	}

	@Override
	public void setUserObject(Object obj) {
		this.userObject = obj;
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		float height = getHeight();
		float width = getWidth();
		// With height 60 and margin 40, inset is 20, so the icon sits 10 px in from the square's
		// edges.
		float inset = height - margin;
		slideImage.setSize(height, height);
		icon.setSize(margin, margin);
		if(alignment == Align.right)
		{
			slideImage.setPosition(width-height, 0);
			icon.setPosition(width-height+inset/2, inset/2);
			label.setPosition(0, inset/2);
			// The label fills the space left of the square, minus a 10 px gap.
			label.setSize(width-height-10, margin);
		}
		else if(alignment == Align.center)
		{
			slideImage.setPosition(width/2-height/2, 0);
			icon.setPosition(width/2-height/2+inset/2, inset/2);
			label.setPosition(0, inset/2);
			label.setSize(width, margin);
		}
		else
		{
			slideImage.setPosition(0, 0);
			icon.setPosition(inset/2, inset/2);
			// The label starts 10 px right of the square and runs to the group's right edge.
			label.setPosition(height+10, inset/2);
			label.setSize(width - label.getX(), margin);
		}
	}
}
