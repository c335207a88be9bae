package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.ViewParent;

import com.airbnb.epoxy.A_2;
import com.airbnb.epoxy.n_2;
import com.airbnb.epoxy.s_2;
import com.airbnb.epoxy.z_2;

/**
 * Corner row whose only state of its own is the rounded flag, set through setTop.
 */
public class DullBlue7CornerModel extends RoundedCornersModel implements A_2, DullBlue7CornerModelBuilder
{
	private static final int rid = 2131558855;

	@Override
	protected int r4()
	{
		return rid;
	}

	@Override
	public DullBlue7CornerModel setTop(boolean isTop)
	{
		this.F4();
		// setTop writes rounded, and toString prints it under the label isTop.
		this.rounded = isTop;
		return this;
	}

	@Override
	protected RoundedCornersModel.CornersHolder R4(ViewParent parent)
	{
		return new RoundedCornersModel.CornersHolder();
	}

	@Override
	public void M4(Object holder)
	{
		this.bindHolder((RoundedCornersModel.CornersHolder) holder);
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
		this.throwChangedDuringBind((RoundedCornersModel.CornersHolder) holder, position);
	}


	public void throwChangedDuringBind(RoundedCornersModel.CornersHolder holder, int position)
	{
		String msg = "The model was changed during the bind call.";
		N4(msg, position);
	}

	@Override
	public void Z3(z_2 controller, Object holder, int position)
	{
		this.throwChangedAfterAttach(controller, (RoundedCornersModel.CornersHolder) holder, position);
	}

	public void throwChangedAfterAttach(z_2 controller, RoundedCornersModel.CornersHolder holder, int position)
	{
		String msg = "The model was changed between being added to the controller and being bound.";
		N4(msg, position);
	}

	@Override
	public s_2 y4(long id)
	{
		// Routes through id so both entry points end in super.y4. id returns the concrete type for
		// chaining.
		return this.id(id);
	}

	@Override
	public DullBlue7CornerModel id(long id)
	{
		super.y4(id);
		return this;
	}

	public void bindHolder(RoundedCornersModel.CornersHolder holder)
	{
		super.V4(holder);
	}

	@Override
	public String toString()
	{
		return "DullBlue7CornerModel_{" + "isTop=" + this.rounded + "}" + super.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		else if (!(o instanceof DullBlue7CornerModel))
		{
			return false;
		}
		else if (!super.equals(o))
		{
			return false;
		}
		else
		{
			DullBlue7CornerModel that = (DullBlue7CornerModel) o;
			return this.rounded == that.rounded;
		}
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// Example: with a super hash of 1 and rounded true, this gives 28629151 + 1 = 28629152.
		result = 28629151 * result + (this.rounded ? 1 : 0);
		return result;
	}
}
