/*
 * Epoxy model for a settings row showing a list of colors, built on CompactRowModel with the
 * item_settings_colors layout and ColorSettingsItemModel's ColorHolder. The setters for the
 * bottom-space flag, the color list and the click listener call onMutation before writing; setInfo
 * makes no onMutation call of its own. addTo records the model for Epoxy's debug validation, and
 * the pre- and post-bind hooks check that its hashCode has not changed since then. equals and
 * hashCode read the same fields in the same order, and those fields decide when Epoxy rebinds the
 * row.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;

import java.util.List;

public class SettingsStepColorModel extends CompactRowModel implements GeneratedModel
{
	private static final int rid = R.layout.item_settings_colors;

	@Override
	protected int getDefaultLayout()
	{
		return rid;
	}

	/**
	 * Sets showBottomSpace. onMutation is called before the write, as in the other mutating setters here.
	 */
	public SettingsStepColorModel setLastInGroup(boolean isLastInGroup)
	{
		this.onMutation();
		this.showBottomSpace = isLastInGroup;
		return this;
	}

	public SettingsStepColorModel setColors(List colors)
	{
		this.onMutation();
		// The raw List goes to setColors2; equals later compares it with List.equals, so both
		// element order and element equality matter.
		super.setColors2(colors);
		return this;
	}

	@Override
	protected ColorSettingsItemModel.ColorHolder createNewHolder(ViewParent parent)
	{
		return new ColorSettingsItemModel.ColorHolder();
	}

	@Override
	public void unbindHolder(ColorSettingsItemModel.ColorHolder object)
	{
		// Adds nothing to the parent's unbindHolder; unbind below calls this override.
		super.unbindHolder(object);
	}

	@Override
	public void addTo(EpoxyController epoxyController)
	{
		super.addTo(epoxyController);
		// Follows super.addTo so that Epoxy records the model's hashCode after it has been added.
		addWithDebugValidation(epoxyController);
	}

	@Override
	public void handlePostBind(Object holder, int position)
	{
		// The holder is only cast here; throwChangedDuringBind passes just the message and
		// position on to validateStateHasNotChangedSinceAdded.
		this.throwChangedDuringBind((ColorSettingsItemModel.ColorHolder) holder, position);
	}


	public void throwChangedDuringBind(ColorSettingsItemModel.ColorHolder holder, int position)
	{
		String msg = "The model was changed during the bind call.";
		// When debug validation is on, fails with msg and the position if the hashCode differs
		// from the one recorded in addTo; the holder is not used.
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public void handlePreBind(EpoxyViewHolder controller, Object holder, int position)
	{
		this.throwChangedAfterAttach(controller, (ColorSettingsItemModel.ColorHolder) holder, position);
	}

	public void throwChangedAfterAttach(EpoxyViewHolder controller, ColorSettingsItemModel.ColorHolder holder, int position)
	{
		String msg = "The model was changed between being added to the controller and being bound.";
		validateStateHasNotChangedSinceAdded(msg, position);
	}

	@Override
	public void unbind(ColorSettingsItemModel.ColorHolder holder)
	{
		// unbind runs the parent's unbindHolder through this class's override.
		this.unbindHolder((ColorSettingsItemModel.ColorHolder) holder);
	}

	@Override
	public SettingsStepColorModel id(long id)
	{
		super.id(id);
		return this;
	}

	public SettingsStepColorModel ids(Number... ids)
	{
		// All the numbers go to Epoxy's id(Number...), which folds them into a single id.
		super.id(ids);
		return this;
	}

	public SettingsStepColorModel setListener(View.OnClickListener listener)
	{
		this.onMutation();
		super.setClickListener(listener);
		return this;
	}

	public SettingsStepColorModel setInfo(EpoxyModel.SpanSizeOverrideCallback info)
	{
		// This class's equals and hashCode do not read the span-size callback, so changing only
		// the callback does not count as a model change here.
		super.spanSizeOverride(info);
		return this;
	}

	@Override
	public String toString()
	{
		// Labels follow the setter names: sType prints getSettingsType and settingsType prints
		// getSettings, while hasTitle, isOneGroup and info print highlighted, selectable and
		// description.
		return "SettingsStepColorModel_{" + "colors=" + this.getColors() + ", sType=" + this.getSettingsType() + ", listener=" + this.getClickListener() + ", isFirstInGroup=" + this.showTopSpace + ", isLastInGroup=" + this.showBottomSpace + ", hasTitle=" + this.getHighlighted() + ", isOneGroup=" + this.selectable + ", info=" + this.getDescription() + ", settingsType=" + this.getSettings() + "}" + super.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		else if (!(o instanceof SettingsStepColorModel))
		{
			return false;
		}
		else if (!super.equals(o))
		{
			return false;
		}
		else
		{
			SettingsStepColorModel that = (SettingsStepColorModel) o;

			// The same null-safe check as the other fields, written as nested ifs; it falls
			// through only when both lists are equal or both are null.
			if (this.getColors() != null)
			{
				if (!this.getColors().equals(that.getColors()))
				{
					return false;
				}
			}
			else if (that.getColors() != null)
			{
				return false;
			}

			if (this.getSettingsType() != null ? !this.getSettingsType().equals(that.getSettingsType()) : that.getSettingsType() != null)
			{
				return false;
			}
			else if ((this.getClickListener() == null) != (that.getClickListener() == null))
			{
				return false;
			}
			else if (this.showTopSpace != that.showTopSpace)
			{
				return false;
			}
			else if (this.showBottomSpace != that.showBottomSpace)
			{
				return false;
			}
			else if (this.getHighlighted() != that.getHighlighted())
			{
				return false;
			}
			else if (this.selectable != that.selectable)
			{
				return false;
			}
			else if (this.getDescription() != null ? !this.getDescription().equals(that.getDescription()) : that.getDescription() != null)
			{
				return false;
			}
			else if (this.getSettings() != null ? !this.getSettings().equals(that.getSettings()) : that.getSettings() != null)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// Example: super.hashCode() of 1 with a null color list gives 28629151 * 1 + 0 = 28629151;
		// each later field multiplies by 31 and adds its own part.
		result = 28629151 * result + (this.getColors() != null ? this.getColors().hashCode() : 0);
		result = 31 * result + (this.getSettingsType() != null ? this.getSettingsType().hashCode() : 0);
		result = 31 * result + (this.getClickListener() != null ? 1 : 0);
		result = 31 * result + (this.showTopSpace ? 1 : 0);
		result = 31 * result + (this.showBottomSpace ? 1 : 0);
		result = 31 * result + (this.getHighlighted() ? 1 : 0);
		result = 31 * result + (this.selectable ? 1 : 0);
		result = 31 * result + (this.getDescription() != null ? this.getDescription().hashCode() : 0);
		result = 31 * result + (this.getSettings() != null ? this.getSettings().hashCode() : 0);
		return result;
	}
}
