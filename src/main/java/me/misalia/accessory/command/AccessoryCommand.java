/*
 * Handles the open, see and reload subcommands and their tab completion. Every subcommand first
 * needs dogsp.use. see and reload also need dogsp.admin and must come from a player. Every path
 * returns true, so Bukkit never prints the usage text.
 */
package me.misalia.accessory.command;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import me.misalia.accessory.AccessorySystem;
import me.misalia.accessory.ui.AccessoryGUI;
import me.misalia.accessory.util.ColorParser;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class AccessoryCommand implements CommandExecutor, TabCompleter {

    /**
     * Shows the admin lines only to holders of dogsp.admin, and returns true so callers can return
     * its result directly.
     */
    public boolean help(CommandSender sender){
        sender.sendMessage(ColorParser.parse("&6&l饰品系统 &f指令帮助"));
        sender.sendMessage(ColorParser.parse("&8#&f open "));
        sender.sendMessage(ColorParser.parse("&8-&7 打开饰品GUI"));
        if (sender.hasPermission("dogsp.admin")){
            sender.sendMessage(ColorParser.parse("&8#&f see &6<玩家名> "));
            sender.sendMessage(ColorParser.parse("&8-&7 查看玩家饰品"));
            sender.sendMessage(ColorParser.parse("&8#&f reload "));
            sender.sendMessage(ColorParser.parse("&8-&7 重载插件数据"));
        }
        return true;
    }

    public boolean onlyPlayer(CommandSender sender){
        sender.sendMessage("该指令仅允许玩家输入。");
        return true;
    }

    public boolean noPermission(CommandSender sender){
        sender.sendMessage("您没有使用该指令的权限。");
        return true;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("dogsp.use")){
            return noPermission(sender);
        }
        // With no arguments, shows the help.
        if (args.length < 1){
            return help(sender);
        }
        // Matches the subcommand without case, so "OPEN" works like "open".
        switch (args[0].toLowerCase()){
            case "open":{
                if (!(sender instanceof Player)) return onlyPlayer(sender);
                // Opens the sender's own accessories in editable mode.
                AccessoryGUI.open((Player) sender);
                return true;
            }
            case "see":
                if (!(sender instanceof Player)) return onlyPlayer(sender);
                if (!sender.hasPermission("dogsp.admin")) return noPermission(sender);
                if (args.length < 2) return help(sender);
                // Looks the player up by name, so players who are offline can be viewed too.
                OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
                if (player == null){
                    sender.sendMessage(ColorParser.parse("&f玩家 &e"+args[1]+" &f并不存在，查看其数据。"));
                    return true;
                }
                // The editable flag is always true here, since non-admins already returned above,
                // so an admin can change another player's accessories.
                AccessoryGUI.open((Player) sender, player.getUniqueId(), sender.hasPermission("dogsp.admin"));
                return true;
            case "reload": {
                if (!(sender instanceof Player)) return onlyPlayer(sender);
                if (!sender.hasPermission("dogsp.admin")) return noPermission(sender);

                // Reload re-reads only the Settings slot templates; player data on disk is not
                // read again.
                AccessorySystem.getPlugin(AccessorySystem.class).reload();

                sender.sendMessage("插件数据已完成重载。");
                return true;
            }
            default:{
                return help(sender);
            }
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String alias, String[] args) {
        // Tab completion checks dogsp.command, a different node from the dogsp.use that onCommand
        // checks.
        if (!commandSender.hasPermission("dogsp.command")) return ImmutableList.of();
        switch (args.length) {
            case 1:
                // Offers subcommands that start with what has been typed so far. For example, "s"
                // gives ["see"] to an admin and nothing to anyone else.
                String[] options = commandSender.hasPermission("dogsp.admin") ? new String[]{"open", "see", "reload"} : new String[]{"open"};
                return Arrays.stream(options).filter(option -> StringUtil.startsWithIgnoreCase(option, args[args.length - 1])).collect(Collectors.toList());
            case 2:
                if (!commandSender.hasPermission("dogsp.admin")) return ImmutableList.of();
                // For "see <name>", offers online player names by prefix. Any other second
                // argument gets an empty list.
                if (args[0].equalsIgnoreCase("see")) return Bukkit.getOnlinePlayers().stream().map(HumanEntity::getName).filter(name -> StringUtil.startsWithIgnoreCase(name, args[args.length - 1])).collect(Collectors.toList());
        }
        return ImmutableList.of();
    }

}
