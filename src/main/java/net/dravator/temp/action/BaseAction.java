package net.dravator.temp.action;

public abstract class BaseAction {
	public interface TaskListener {
		void onPreExecute();

		void onPostExecute();
	}

	protected TaskListener taskListener;
	protected Object data;

	public void setTaskListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	/** The last reply, parsed; null when the call failed. */
	public Object getData() {
		return data;
	}

	public abstract void execute(boolean isRefresh);
}
