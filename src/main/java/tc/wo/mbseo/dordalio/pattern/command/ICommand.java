/*
 * Single-action command; SyncMacroCommandControl runs these in order through execute.
 */
package tc.wo.mbseo.dordalio.pattern.command;

public interface ICommand {
    void execute();
}
