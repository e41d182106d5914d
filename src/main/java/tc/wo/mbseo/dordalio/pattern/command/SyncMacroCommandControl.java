/*
 * Runs a queue of commands in order, removing each before running it, then calls the success
 * listener once the queue is empty. Plain commands are followed at once by a recursive execute,
 * while a SyncCommand holds the chain until it calls done, so asynchronous work can finish before
 * the next command starts. As a Runnable it can be handed to a thread.
 */
package tc.wo.mbseo.dordalio.pattern.command;

import java.util.ArrayList;

public class SyncMacroCommandControl implements ICommand,Runnable{

    public interface OnSuccessfullyListener{
        void onSuccessfully();
    }

    private ArrayList<ICommand> commands = new ArrayList<ICommand>();
    private boolean isRun_ = false;
    private OnSuccessfullyListener onSuccessfullyListener = null;

    public SyncMacroCommandControl(){
    }

    public void addCommand(ICommand command){
        commands.add(command);
        if (command instanceof SyncCommand){
            ((SyncCommand)command).applyControl(this);
        }
    }

    public void run(){
        execute();
    }

    @Override
    public void execute() {
        isRun_ = true;
        if (commands.size()>0){
            ICommand command = commands.remove(0);
            command.execute();

            // a SyncCommand continues the chain itself by calling done()
            if (!(command instanceof SyncCommand)) {
                execute();
            }
        }else{
            isRun_ = false;

            if (onSuccessfullyListener!=null){
                onSuccessfullyListener.onSuccessfully();
            }
        }
    }

    public void setOnSuccessfullyListener(OnSuccessfullyListener onSuccessfullyListener){
        this.onSuccessfullyListener = onSuccessfullyListener;
    }

    public boolean isRun(){
        return isRun_;
    }

    public static abstract class SyncCommand implements ICommand {

        private SyncMacroCommandControl control = null;

        private void applyControl(SyncMacroCommandControl control){
            this.control = control;
        }

        /**
         * Must be called when the work ends; without it the remaining commands never run and isRun
         * stays true.
         */
        public void done(){
            if (control!=null){
                control.execute();
            }
        }

    }

}
