/*
 * Drains server events from the ServerEventHub singleton and routes each one to a handler on the
 * BaseBoard given at construction. Routing goes first by event type, then by command name or by
 * changed variable name. Enter, exit, room-variable and seat-change events are dropped unless
 * their room's a() value equals that of the board's current room. A fixed set of extension
 * commands is delivered whatever room sent it. processEvents is the entry point, and the three
 * handle methods are the second-level dispatchers it calls for extension commands, room variables
 * and user variables.
 */
package com.lanmera.network.events;

import a.a.d.b_2;
import a.a.d.f;
import com.lanmera.core.Game;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.e.message.ExtensionMessageHandler;
import com.lanmera.e.message.model.AdminMessage;

import java.util.ArrayList;
import java.util.Iterator;

public class EventProcessor
{
    /**
     * Board that receives every dispatched event; its getRoom() supplies the room that the filters
     * compare against.
     */
    private BaseBoard game;

    public EventProcessor(BaseBoard game)
    {
        this.game = game;
    }

    /**
     * Polls until the hub returns null, so one call handles everything queued up to that point, in
     * arrival order.
     */
    public void processEvents()
    {
        for (ServerEvent event = ServerEventHub.getInstance().pollEvent(); event != null; event = ServerEventHub.getInstance().pollEvent())
        {
            String type = event.getType();
            // Event types are matched ignoring case, while the commands in this branch are matched
            // with exact equals.
            if (type.equalsIgnoreCase("extensionResponse"))
            {
                Integer sourceRoom = event.getSourceRoom();
                com.e.b.a.a.b params = event.getParams();
                String command = event.getCommand();
                // These eight commands go straight to the board with no room check, e.g. a "smsg"
                // sent from another room still reaches onServerMessages.
                if ("u_si".equals(command))
                {
                    this.game.onEmptyResult(params);
                }
                else if ("ui".equals(command))
                {
                    this.game.onItemInteraction(params);
                }
                else if ("p_ctl".equals(command))
                {
                    this.game.setLoader(params);
                }
                else if ("smsg".equals(command))
                {
                    this.game.onServerMessages(params);
                }
                else if ("cim".equals(command))
                {
                    this.game.onCounterUpdate(params);
                }
                else if ("clv".equals(command))
                {
                    this.game.onLevelUpdate(params);
                }
                else if ("pg".equals(command))
                {
                    this.game.sendToLastRoom(params);
                }
                else if ("nac".equals(command))
                {
                    this.game.onNewQuests(params);
                }
                else if (sourceRoom != null && sourceRoom.intValue() == this.game.getRoom().a())
                {
                    this.handleExtensionCommand(command, params);
                }

            }
            else if (type.equalsIgnoreCase("userEnterRoom"))
            {
                b_2 room = event.getRoom();
                f user = event.getUser();
                // A null room or a room other than the current one is ignored.
                if (room != null && room.a() == this.game.getRoom().a())
                {
                    this.game.onRoomJoin(user, room);
                }
            }
            else if (type.equalsIgnoreCase("userExitRoom"))
            {
                b_2 room = event.getRoom();
                f user = event.getUser();
                if (room != null && room.a() == this.game.getRoom().a())
                {
                    this.game.onRoomLeave(user, room);
                }
            }
            else if (type.equalsIgnoreCase("roomVariablesUpdate"))
            {
                ArrayList<String> changedVars = event.getChangedVars();
                b_2 room = event.getRoom();
                // Each changed variable name is dispatched separately, in list order, so one
                // update can trigger several board handlers.
                if (room != null && changedVars != null && room.a() == this.game.getRoom().a())
                {
                    Iterator<String> iterator = changedVars.iterator();
                    while (iterator.hasNext())
                    {
                        String variable = iterator.next();
                        this.handleSystemCommand(variable, room);
                    }
                }
            }
            else if (type.equalsIgnoreCase("userVariablesUpdate"))
            {
                // No room filter applies here; the user and the changed list go straight to
                // handleUserVariables.
                ArrayList<String> changedVars = event.getChangedVars();
                f user = event.getUser();
                this.handleUserVariables(user, changedVars);
            }
            else if (type.equalsIgnoreCase("publicMessage"))
            {
                // getSender reads the sender only for publicMessage and privateMessage types and
                // returns null for any other type.
                f sender = event.getSender();
                String message = event.getMessage();
                this.game.sendChatMessage(sender, message);
            }
            else if (type.equalsIgnoreCase("privateMessage"))
            {
                // private messages are not handled here
            }
            else if (type.equalsIgnoreCase("adminMessage"))
            {
                String message = event.getMessage();
                // buildAdminData takes the message type as input, so the type is read from the raw
                // packet first.
                byte messageType = ExtensionMessageHandler.getMessageType(event.packet);
                Object data = ExtensionMessageHandler.buildAdminData(event.packet, messageType);
                this.game.showAdminMessage(new AdminMessage(message, messageType, data));
            }
            else if (type.equalsIgnoreCase("spectatorToPlayer"))
            {
                if (event.getRoom().a() == this.game.getRoom().a())
                {
                    this.game.onGroupUpdate(event.getUser());
                }
            }
            else if (type.equalsIgnoreCase("playerToSpectator"))
            {
                if (event.getRoom().a() == this.game.getRoom().a())
                {
                    this.game.onPlayerLeave(event.getUser());
                }
            }
            else if (type.equalsIgnoreCase("roomRemove"))
            {
                // Room removal is forwarded for any room, not only the current one.
                this.game.onRoomUpdate(event.getRoom());
            }
            else if (type.equalsIgnoreCase("spectatorToPlayerError"))
            {
                this.game.showWarning(event.getErrorMessage());
            }
            else if (type.equalsIgnoreCase("playerToSpectatorError"))
            {
                this.game.showInfo(event.getErrorMessage());
            }
            else if (type.equalsIgnoreCase("userFindResult"))
            {
                this.game.showUserList(event.getUsers());
            }

            // Checked after every event, including events of types not handled above. If a handler
            // starts a stage change, the loop stops before the next poll, and the remaining events
            // stay queued for the next call.
            if (Game.getInstance().getScreenManager().isChangingStage())
            {
                break;
            }
        }
    }

    /**
     * Matches room variable names ignoring case. "o" returns early; the rest are separate ifs, but
     * because the names differ, at most one of them matches a given name. Unknown names are
     * ignored.
     */
    public void handleSystemCommand(String command, b_2 room)
    {
        if (command.equalsIgnoreCase("o"))
        {
            this.game.onOwnerChanged();
            return;
        }
        if (command.equalsIgnoreCase("bq"))
        {
            this.game.readRedeemFlag(room);
        }

        if (command.equalsIgnoreCase("errr"))
        {
            this.game.showRoomError(room);
        }

        if (command.equalsIgnoreCase("b"))
        {
            this.game.onBetChanged();
        }

    }

    /**
     * Calls updateCellBalance once when the list contains "ba" in any case. It stops at the first
     * match, so duplicates do not repeat the call; every other name is ignored.
     */
    public void handleUserVariables(f user, ArrayList<String> changedVars)
    {
        Iterator<String> iterator = changedVars.iterator();
        while (iterator.hasNext())
        {
            String variable = iterator.next();
            if ("ba".equalsIgnoreCase(variable))
            {
                this.game.updateCellBalance(user);
                break;
            }
        }
    }

    /**
     * Reached only for room-matched commands outside the fixed list in processEvents. Null params
     * drop the command. "cub" and "red" must match exactly, while "cp", "cma" and "rjd" match in
     * any case. Any other command, e.g. "xyz", goes to handleServerMessage together with its name.
     */
    public void handleExtensionCommand(String command, com.e.b.a.a.b params)
    {
        if (params != null)
        {
            if ("cub".equals(command))
            {
                this.game.updateBalances(params);
            }
            else if ("red".equals(command))
            {
                this.game.onCellUpdate(params);
            }
            else if ("cp".equalsIgnoreCase(command))
            {
                this.game.handleGiftPayload(params);
            }
            else if ("cma".equalsIgnoreCase(command))
            {
                this.game.onSpecialCell(params);
            }
            else if ("rjd".equalsIgnoreCase(command))
            {
                this.game.handleTurnAction(params);
            }
            else
            {
                this.game.handleServerMessage(command, params);
            }

        }
    }
}
