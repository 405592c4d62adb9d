// Stand-in for Jade's host side: takes the plugin's registrations and, for a looked-at block, runs
// the matching server-data providers and then the tooltip providers.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;

public class JadeHost implements IWailaCommonRegistration, IWailaClientRegistration {
    private record Registered<P>(P provider, Class<?> target) {}
    private record Accessor(BlockEntity getBlockEntity, Player getPlayer, BlockState getBlockState, Level getLevel, BlockPos getPosition, CompoundTag getServerData) implements BlockAccessor {}

    public record ItemElement(ItemStack stack) implements IElement {}

    public static class Tooltip implements ITooltip {
        public final List<Component> lines = new ArrayList<>();
        public final List<IElement> elements = new ArrayList<>();

        @Override public void add(Component line) { lines.add(line); }
        @Override public void append(IElement element) { elements.add(element); }
        @Override public IElementHelper getElementHelper() { return ItemElement::new; }
    }

    private final List<Registered<IServerDataProvider<BlockAccessor>>> dataProviders = new ArrayList<>();
    private final List<Registered<IBlockComponentProvider>> componentProviders = new ArrayList<>();

    public JadeHost(IWailaPlugin plugin) {
        plugin.register(this);
        plugin.registerClient(this);
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> target) { dataProviders.add(new Registered<>(provider, target)); }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> target) { componentProviders.add(new Registered<>(provider, target)); }

    public Tooltip lookAt(Player player, Level level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        BlockState state = level.m_8055_(pos);
        CompoundTag data = new CompoundTag();
        Accessor accessor = new Accessor(be, player, state, level, pos, data);
        // Server data is gathered directly in this call, unlike Jade, which requests it from the
        // server over the network.
        if (be != null) dataProviders.stream().filter(r -> r.target.isInstance(be)).forEach(r -> r.provider.appendServerData(data, accessor));
        Tooltip tooltip = new Tooltip();
        // The config argument is null here, unlike Jade, which passes its plugin configuration to
        // each provider.
        componentProviders.stream().filter(r -> r.target.isInstance(state.m_60734_())).forEach(r -> r.provider.appendTooltip(tooltip, accessor, null));
        return tooltip;
    }
}
