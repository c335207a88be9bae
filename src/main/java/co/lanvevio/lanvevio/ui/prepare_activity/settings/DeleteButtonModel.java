package co.lanvevio.lanvevio.ui.prepare_activity.settings;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.A_2;
import com.airbnb.epoxy.n_2;
import com.airbnb.epoxy.z_2;

/**
 * Row model whose only state of its own is whether a click listener is set.
 */
public class DeleteButtonModel extends ClickableRowModel implements A_2, SettingsClickableModelBuilder
{
	private static final int rid = 2131558854;

	@Override
	protected int r4()
	{
		return rid;
	}

	@Override
	protected ClickableRowModel.ClickableRowHolder R4(ViewParent parent)
	{
		return new ClickableRowHolder();
	}


	@Override
	public void unbindRow(ClickableRowModel.ClickableRowHolder object)
	{
		super.unbindRow(object);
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
		this.throwChangedDuringBind((ClickableRowModel.ClickableRowHolder) holder, position);
	}

	public void throwChangedDuringBind(ClickableRowModel.ClickableRowHolder holder, int position)
	{
		String msg = "The model was changed during the bind call.";
		N4(msg, position);
	}

	@Override
	public void Z3(z_2 controller, Object holder, int position)
	{
		this.throwChangedAfterAttach(controller, (ClickableRowModel.ClickableRowHolder) holder, position);
	}

	public void throwChangedAfterAttach(z_2 controller, ClickableRowModel.ClickableRowHolder holder, int position)
	{
		String msg = "The model was changed between being added to the controller and being bound.";
		N4(msg, position);
	}

	@Override
	public void M4(Object holder)
	{
		this.unbindRow((ClickableRowModel.ClickableRowHolder) holder);
	}

	@Override
	public DeleteButtonModel y4(long id)
	{
		super.y4(id);
		return this;
	}

	@Override
	public DeleteButtonModel setIds(Number... ids)
	{
		super.A4(ids);
		return this;
	}

	/**
	 * Returns this so calls chain. F4 is called before the listener is stored.
	 */
	@Override
	public DeleteButtonModel setOnClickListener5(View.OnClickListener listener)
	{
		this.F4();
		super.setClickListener(listener);
		return this;
	}

	@Override
	public String toString()
	{
		return "DeleteButtonModel_{" + "listener=" + this.getClickListener() + "}" + super.toString();
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		else if (!(o instanceof DeleteButtonModel))
		{
			return false;
		}
		else if (!super.equals(o))
		{
			return false;
		}
		else
		{
			DeleteButtonModel that = (DeleteButtonModel) o;
			// Only the presence of a listener counts, so two different non-null listeners make
			// equal models.
			return (this.getClickListener() == null) == (that.getClickListener() == null);
		}
	}

	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		// Example: a super hash of 2 with a listener gives 28629151 * 2 + 1 = 57258303. Larger
		// values wrap under int overflow.
		result = 28629151 * result + (this.getClickListener() != null ? 1 : 0);
		return result;
	}
}
