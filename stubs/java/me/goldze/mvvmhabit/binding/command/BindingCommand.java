// Stand-in for MVVMHabit's BindingCommand (me.goldze.mvvmhabit), which no registry serves: wraps the
// action that a bound view runs.
package me.goldze.mvvmhabit.binding.command;

public class BindingCommand<T> {
    private final BindingAction execute;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }
}
