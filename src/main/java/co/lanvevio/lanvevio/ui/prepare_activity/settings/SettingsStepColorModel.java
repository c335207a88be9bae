package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.A_2;
import com.airbnb.epoxy.n_2;
import com.airbnb.epoxy.s_2;
import com.airbnb.epoxy.z_2;

import java.util.List;

/**
 * Row model for a colour setting. Equality and hash cover the colour list, both settings getters,
 * the spacing flags, highlighted, selectable and description, so two models with the same content
 * compare equal.
 */
public class SettingsStepColorModel extends CompactRowModel implements A_2
{
	private static final int rid = 2131558852;

	@Override
	protected int r4()
	{
		return rid;
	}

	/**
	 * Sets showBottomSpace. F4 is called before the write, as in the other mutating setters here.
	 */
	public SettingsStepColorModel setLastInGroup(boolean isLastInGroup)
	{
		this.F4();
		this.showBottomSpace = isLastInGroup;
		return this;
	}

	/**
	 * The list goes to setColors2 as given. A null list is allowed: equals and hashCode treat two
	 * null lists as equal.
	 */
	public SettingsStepColorModel setColors(List colors)
	{
		this.F4();
		super.setColors2(colors);
		return this;
	}

	@Override
	protected ColorSettingsItemModel.ColorHolder R4(ViewParent parent)
	{
		return new ColorSettingsItemModel.ColorHolder();
	}

	@Override
	public void unbindHolder(ColorSettingsItemModel.ColorHolder object)
	{
		super.unbindHolder(object);
	}

	@Override
	public void l4(n_2 epoxyController)
	{
		super.l4(epoxyController);
		m4(epoxyController);
	}

	@Override
	public void z0(Object holder, int position)
	{
		// The holder is only cast here; throwChangedDuringBind passes just the message and
		// position on to N4.
		this.throwChangedDuringBind((ColorSettingsItemModel.ColorHolder) holder, position);
	}


	public void throwChangedDuringBind(ColorSettingsItemModel.ColorHolder holder, int position)
	{
		String msg = "The model was changed during the bind call.";
		N4(msg, position);
	}

	@Override
	public void Z3(z_2 controller, Object holder, int position)
	{
		this.throwChangedAfterAttach(controller, (ColorSettingsItemModel.ColorHolder) holder, position);
	}

	public void throwChangedAfterAttach(z_2 controller, ColorSettingsItemModel.ColorHolder holder, int position)
	{
		String msg = "The model was changed between being added to the controller and being bound.";
		N4(msg, position);
	}

	@Override
	public void M4(Object holder)
	{
		// Casts the untyped holder and forwards it to unbindHolder.
		this.unbindHolder((ColorSettingsItemModel.ColorHolder) holder);
	}

	@Override
	public SettingsStepColorModel y4(long id)
	{
		super.y4(id);
		return this;
	}

	public SettingsStepColorModel ids(Number... ids)
	{
		super.A4(ids);
		return this;
	}

	public SettingsStepColorModel setListener(View.OnClickListener listener)
	{
		this.F4();
		super.setClickListener(listener);
		return this;
	}

	public SettingsStepColorModel setInfo(s_2.b_2 info)
	{
		super.L4(info);
		return this;
	}

	@Override
	public String toString()
	{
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

			// Null-safe: two null colour lists match, but null against non-null does not.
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
		// The first factor differs from the 31 used after it. With a super hash of 1 and null
		// colours this step gives 28629151. Int overflow wraps without error.
		result = 28629151 * result + (this.getColors() != null ? this.getColors().hashCode() : 0);
		result = 31 * result + (this.getSettingsType() != null ? this.getSettingsType().hashCode() : 0);
		// Mirrors equals: any listener adds 1 whatever instance it is, so equal models keep equal
		// hashes.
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
