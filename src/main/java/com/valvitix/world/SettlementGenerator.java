/*
 * Builds a settlement and its dungeons in a server world and registers the grietas command tree
 * that drives them. createForNewWorld (through generateAt) and rebuildSettlement follow the same
 * sequence. They remove earlier villagers, let GrandGuildExpansion and BookOnePrototype write the
 * structures, spawn six merchants whose trades come from configureOffers, and write a two-block
 * marker under the origin. findSettlementCenter searches for that marker pair, while
 * SettlementWorldState keeps the origin once it is known, and rebuildSettlement and verifyDungeon
 * read it from there. The other private helpers write blocks, chests, entities and trade lists at
 * fixed offsets from a centre position their caller passes in.
 */
package com.valvitix.world;

import com.valvitix.item.BalancedGear;
import com.valvitix.item.ModItems;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1324;
import net.minecraft.class_1646;
import net.minecraft.class_1772;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1889;
import net.minecraft.class_1893;
import net.minecraft.class_1914;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_3854;
import net.minecraft.class_5134;
import net.minecraft.class_8113;

/**
 * Holds only static members behind a private constructor, and no field is reassigned or written
 * after class initialisation, so all lasting state lives in the world and in SettlementWorldState.
 */
public final class SettlementGenerator {
    /**
     * Plaza radius in blocks; buildDecoratedPlaza and buildOuterRailingAndLamps compare squared
     * distances against 56 * 56 = 3136, so no square root is needed.
     */
    private static final int PLAZA_RADIUS = 56;

    /**
     * Names that spawnMerchant gives the six merchants, in shop order 0 to 5.
     * removeOldSettlementNpcs and verifyDungeon compare custom names with exact equals against
     * this list, so each entry must match the literal passed to spawnMerchant in generateAt and
     * rebuildSettlement, and the case labels in repairMerchants.
     */
    private static final String[] SETTLEMENT_NPCS = {"Brom el Herrero", "Mira la Alquimista",
        "Tarek el Mercader", "Elena la Cronista", "Maestre Aldren", "Lyra la Armera"
    };

    /**
     * Names that spawnMob and spawnBoss receive in spawnDungeonMobs; the last three are the names
     * given to the three bosses.
     */
    private static final String[] DUNGEON_MOBS = {"Araña del Eco", "Minero Corrompido", "Arquero Sepultado",
        "Escarabajo Ferrita", "Guardián de la Veta", "Centinela del Vacío", "Gorvak, el Minero Sepultado",
        "Arachne, la Tejedora de Hierro", "Morn, Guardián del Núcleo"
    };

    private SettlementGenerator() {}

    /**
     * Registers one literal root, grietas, with four branches. equipo and reconstruir require
     * method_9259(2) to pass on the source, while arena continuar, arena salir and verificar carry
     * no requirement. Each executor returns its handler's int, and every handler returns 0 when it
     * stops early, for example when the source is not a player.
     */
    public static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("grietas")
                        .then(class_2170.method_9247("equipo")
                                .requires(s -> s.method_9259(2))
                                .executes(ctx -> giveEquipmentFromCommand(ctx.getSource())))
                        .then(class_2170.method_9247("arena")
                                .then(class_2170.method_9247("continuar")
                                        .executes(ctx -> {
                                            // getPlayer has already sent an error to the source
                                            // when it returns null, so this branch only maps that
                                            // to 0; continueEndless only ever receives a real
                                            // player.
                                            class_3222 player = getPlayer(ctx.getSource());
                                            return player == null ? 0 : V2PrototypeRuntime.continueEndless(player);
                                        }))
                                .then(class_2170.method_9247("salir")
                                        .executes(ctx -> {
                                            // Same null handling as the continuar branch;
                                            // exitEndless runs only for a player source.
                                            class_3222 player = getPlayer(ctx.getSource());
                                            return player == null ? 0 : V2PrototypeRuntime.exitEndless(player);
                                        })))
                        .then(class_2170.method_9247("reconstruir")
                                .requires(s -> s.method_9259(2))
                                .executes(ctx -> rebuildSettlement(ctx.getSource())))
                        .then(class_2170.method_9247("verificar")
                                .executes(ctx -> verifyDungeon(ctx.getSource()))));
    }

    /**
     * Handler for grietas equipo: returns StarterKitManager.giveEquipmentOnly's result unchanged,
     * or 0 when the source has no player.
     */
    private static int giveEquipmentFromCommand(class_2168 source) {
        class_3222 player = getPlayer(source);
        if (player == null) return 0;
        return StarterKitManager.giveEquipmentOnly(player);
    }

    /**
     * Generates the settlement once per world, under the player's feet, and returns true only when
     * it built one. Stored state that is already generated returns false at once. A marker pair
     * found within 72 blocks is adopted as the origin without building, which covers a world that
     * has the marker blocks but no generated flag.
     */
    public static boolean createForNewWorld(class_3222 player) {
        class_3218 world = player.method_51469();
        SettlementWorldState state = SettlementWorldState.get(world);
        if (state.isGenerated()) return false;

        // 72 is below the 96 cap in findSettlementCenter, so only the square search runs: 145 by
        // 145 columns at 25 heights, 525,625 block reads at most.
        class_2338 existing = findSettlementCenter(world, player.method_24515(), 72);
        if (existing != null) {
            state.markGenerated(existing);
            return false;
        }

        // The origin is one step down from the player's block position via method_10074, and
        // markSettlement later writes its two marker blocks one and two steps below that.
        class_2338 origin = player.method_24515().method_10074();
        generateAt(world, origin);
        // Spawn lies 2 up and 13 toward +z from the origin; an origin at (100, 63, -40) gives a
        // spawn at (100, 65, -27).
        class_2338 spawn = origin.method_10069(0, 2, 13);
        // The state is marked only after generateAt returns, so an exception during building
        // leaves isGenerated false and a later call will not return early.
        state.markGenerated(origin);
        // The same spawn block and 180 degree angle go to the world and to the player, and the
        // player is then moved onto the block centre by adding 0.5 to x and z.
        world.method_8554(spawn, 180.0F);
        player.method_26284(world.method_27983(), spawn, 180.0F, true, false);
        player.method_5859(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        return true;
    }

    /**
     * Full build at origin. Entity cleanup comes first, so a repeated build replaces the earlier
     * merchants and mobs instead of adding a second set. The merchants are spawned only after both
     * structure builders have written their blocks, and markSettlement runs last.
     */
    private static void generateAt(class_3218 world, class_2338 origin) {
        removeOldSettlementNpcs(world, origin);
        removeOldDungeonMobs(world, origin);

        GrandGuildExpansion.build(world, origin);
        BookOnePrototype.build(world, origin);

        // The last argument selects the configureOffers branch; index 5 falls through to that
        // method's final else. Names and indices must stay in step with SETTLEMENT_NPCS and the
        // switch in repairMerchants.
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 0), "Brom el Herrero", class_3852.field_17065, 0);
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 1), "Mira la Alquimista", class_3852.field_17055, 1);
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 2), "Tarek el Mercader", class_3852.field_17059, 2);
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 3), "Elena la Cronista", class_3852.field_17060, 3);
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 4), "Maestre Aldren", class_3852.field_17054, 4);
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 5), "Lyra la Armera", class_3852.field_17052, 5);
        // The chest position comes from GrandGuildExpansion; placePersonalEnderChest also rewrites
        // the block under it and the block above it.
        placePersonalEnderChest(world, GrandGuildExpansion.personalEnderChest(origin));
        markSettlement(world, origin);
    }

    /**
     * Returns the player behind a command source, or null after reporting an error. When
     * method_9207 throws, the catch sends a message to the source through method_9213 and returns
     * null, and every caller turns that null into a 0 result.
     */
    private static class_3222 getPlayer(class_2168 source) {
        try {
            return source.method_9207();
        } catch (Exception ignored) {
            source.method_9213(class_2561.method_43470("Este comando debe usarlo un jugador."));
            return null;
        }
    }

    /**
     * Clears a square, then paves a disc of radius PLAZA_RADIUS at the origin's own level, picking
     * one floor block per column from its squared distance d to the centre.
     */
    private static void buildDecoratedPlaza(class_3218 world, class_2338 origin) {
        int fieldRadius = 58;
        // The clearing runs over a 117 by 117 square from y+1 to y+12. That is wider than the
        // disc, so corner columns beyond radius 56 end up emptied but not paved.
        for (int x = -fieldRadius; x <= fieldRadius; x++) for (int z = -fieldRadius; z <= fieldRadius; z++) for (int y = 1; y <= 12; y++) world.method_8501(origin.method_10069(x, y, z), class_2246.field_10124.method_9564());

        for (int x = -PLAZA_RADIUS; x <= PLAZA_RADIUS; x++) {
            for (int z = -PLAZA_RADIUS; z <= PLAZA_RADIUS; z++) {
                int distance = x * x + z * z;
                // Columns outside the circle are skipped, such as (50, 50) with d = 5000.
                if (distance > PLAZA_RADIUS * PLAZA_RADIUS) continue;
                boolean cross = Math.abs(x) <= 3 || Math.abs(z) <= 3;
                class_2248 floor;
                // Bands are tested in order and the first match wins: outer ring d >= 900, centre
                // d <= 100, ring 144 to 196, cross arms with |x| or |z| <= 3, then diagonal
                // stripes. For example (13, 0) has d = 169 and takes the ring block even though it
                // lies on the cross, (20, 1) with d = 401 takes field_10172, and (20, 8) with d =
                // 464 takes field_10107 because 28 is a multiple of 7.
                if (distance >= 30 * 30) {
                    floor = class_2246.field_10153;
                } else if (distance <= 10 * 10) {
                    floor = class_2246.field_9978;
                } else if (distance >= 12 * 12 && distance <= 14 * 14) {
                    floor = class_2246.field_10308;
                } else if (cross) {
                    floor = class_2246.field_10172;
                } else if (((x + z) % 7) == 0) {
                    floor = class_2246.field_10107;
                } else {
                    floor = class_2246.field_10346;
                }
                class_2338 floorPos = origin.method_10069(x, 0, z);
                world.method_8501(floorPos, floor.method_9564());
                // Each paved column is propped up underneath by supportPlatform, so the disc gets
                // filler below wherever it spans air or field_10382.
                supportPlatform(world, floorPos);
            }
        }
    }

    /**
     * Builds a dome of radius 60. The shell height per column is 2 + round(34 * sqrt(1 - d /
     * 3600)): 36 at the centre, 31 at thirty blocks out (sqrt 0.75 is about 0.866, and 34 * 0.866
     * is about 29.4, which rounds to 29), and 2 at the rim.
     */
    private static void buildDome(class_3218 world, class_2338 origin) {
        int radius = 60;
        int height = 34;
        int radiusSq = radius * radius;
        int shellMin = 59 * 59;

        // Clear the interior before placing the shell.
        for (int x = -61; x <= 61; x++) {
            for (int z = -61; z <= 61; z++) {
                // The clearing cylinder has radius 61 and reaches y+38, one block wider and four
                // blocks higher than the shell, so the space inside and just over the apex is
                // emptied before any shell block is placed.
                if (x * x + z * z > 61 * 61) continue;
                for (int y = 1; y <= height + 4; y++) world.method_8501(origin.method_10069(x, y, z), class_2246.field_10124.method_9564());
            }
        }

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                int distance = x * x + z * z;
                if (distance > radiusSq) continue;
                double normalized = 1.0 - distance / (double) radiusSq;
                int surface = 2 + (int) Math.round(height * Math.sqrt(Math.max(0.0, normalized)));
                // Rib columns are the two axes and the two diagonals, each three blocks wide: |x|
                // <= 1, |z| <= 1, or |x| and |z| differing by at most 1.
                boolean rib = Math.abs(x) <= 1 || Math.abs(z) <= 1 || Math.abs(Math.abs(x) - Math.abs(z)) <= 1;
                class_2248 shell = rib ? class_2246.field_10153 : class_2246.field_10271;
                world.method_8501(origin.method_10069(x, surface, z), shell.method_9564());

                // Columns with d from 3481 to 3600, about the outermost block ring, become solid
                // wall: a floor block with supports, then shell blocks from y+1 up to the surface,
                // and never lower than y+2.
                if (distance >= shellMin) {
                    world.method_8501(origin.method_10069(x, 0, z), class_2246.field_9978.method_9564());
                    supportPlatform(world, origin.method_10069(x, 0, z));
                    for (int y = 1; y <= Math.max(2, surface); y++) world.method_8501(origin.method_10069(x, y, z), shell.method_9564());
                }
            }
        }
        // This sits at y+37, one block above the centre's shell at 36.
        world.method_8501(origin.method_10069(0, height + 3, 0), class_2246.field_10174.method_9564());
    }


    /**
     * Wraps a second, larger dome of field_10499 around the visible one. Radius 62 and height 36
     * give a surface of 2 + round(36 * sqrt(1 - d / 3844)), and the seal sits one block above it,
     * so y+39 at the centre against the inner dome's 36. Existing field_10499 blocks within radius
     * 63, from y-3 to y+32, are removed first, so a rerun does not stack on leftovers in that
     * range.
     */
    private static void buildInvisibleDomeSeal(class_3218 world, class_2338 origin) {
        int radius = 62;
        int height = 36;
        int radiusSq = radius * radius;
        int interiorSq = 61 * 61;

        for (int x = -radius - 1; x <= radius + 1; x++) {
            for (int z = -radius - 1; z <= radius + 1; z++) {
                if (x * x + z * z > (radius + 1) * (radius + 1)) continue;
                for (int y = -3; y <= 32; y++) {
                    class_2338 pos = origin.method_10069(x, y, z);
                    // Only blocks that already are field_10499 are removed; anything else in the
                    // cylinder stays.
                    if (world.method_8320(pos).method_27852(class_2246.field_10499)) {
                        world.method_8501(pos, class_2246.field_10124.method_9564());
                    }
                }
            }
        }

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                int distance = x * x + z * z;
                if (distance > radiusSq) continue;

                double normalized = 1.0 - distance / (double) radiusSq;
                int surface = 2 + (int) Math.round(height * Math.sqrt(Math.max(0.0, normalized)));
                world.method_8501(origin.method_10069(x, surface + 1, z), class_2246.field_10499.method_9564());

                // Columns with d >= 3721, radius 61 outward, become a full wall from y-3 up to the
                // seal, joining the floor layer at y-3 to the cap.
                if (distance >= interiorSq) {
                    for (int y = -3; y <= surface + 1; y++) {
                        world.method_8501(origin.method_10069(x, y, z), class_2246.field_10499.method_9564());
                    }
                }

                // Barrier floor closing the seal from below.
                world.method_8501(origin.method_10069(x, -3, z), class_2246.field_10499.method_9564());
            }
        }
    }

    /**
     * Walks down from the block under floorPos for at most 12 steps, writing field_10360 into each
     * block that is empty (method_26215) or field_10382, and stops at the first other block. A
     * floor that rests directly on solid ground gets no supports, and even over deep water the
     * fill ends 12 blocks down.
     */
    private static void supportPlatform(class_3218 world, class_2338 floorPos) {
        // Fill air or water below the floor with supports, up to twelve blocks deep.
        for (int depth = 1; depth <= 12; depth++) {
            class_2338 support = floorPos.method_10087(depth);
            if (world.method_8320(support).method_26215() || world.method_8320(support).method_27852(class_2246.field_10382)) {
                world.method_8501(support, class_2246.field_10360.method_9564());
            } else {
                break;
            }
        }
    }

    /**
     * Lays a basin in the 11 by 11 square at y+1. Columns with d from 19 to 28 get the rim block
     * and d <= 18 the inner fill, while d above 28 is left untouched, like the corner (5, 5) with
     * 50. For example (4, 2) with d = 20 is rim and (4, 1) with d = 17 is fill.
     */
    private static void buildCentralFountain(class_3218 world, class_2338 origin) {
        // Raised circular basin and vertical centrepiece.
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                int distance = x * x + z * z;
                class_2338 p = origin.method_10069(x, 1, z);
                if (distance >= 19 && distance <= 28) world.method_8501(p, class_2246.field_9978.method_9564());
                else if (distance <= 18) world.method_8501(p, class_2246.field_10382.method_9564());
            }
        }
        // The centre pieces are written after the basin, so they replace basin blocks at (0, 1, 0)
        // and at the four points two blocks out along each axis.
        world.method_8501(origin.method_10069(0, 1, 0), class_2246.field_10437.method_9564());
        world.method_8501(origin.method_10069(0, 2, 0), class_2246.field_10437.method_9564());
        world.method_8501(origin.method_10069(0, 3, 0), class_2246.field_10174.method_9564());
        world.method_8501(origin.method_10069(0, 4, 0), class_2246.field_10382.method_9564());
        world.method_8501(origin.method_10069(2, 1, 0), class_2246.field_10174.method_9564());
        world.method_8501(origin.method_10069(-2, 1, 0), class_2246.field_10174.method_9564());
        world.method_8501(origin.method_10069(0, 1, 2), class_2246.field_10174.method_9564());
        world.method_8501(origin.method_10069(0, 1, -2), class_2246.field_10174.method_9564());
    }

    /**
     * Paves a disc of radius 5 at y+1. The ring with d from 16 to 25 gets field_10153. Inside it,
     * field_10242 goes where x + z is a multiple of 3 and field_9978 elsewhere, so (1, 2) gets
     * field_10242 and (1, 1) gets field_9978. The centre is then replaced by field_10205 with
     * field_10174 above it.
     */
    private static void buildSpawnPlatform(class_3218 world, class_2338 center) {
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                int distance = x * x + z * z;
                if (distance > 25) continue;
                class_2248 block = distance >= 16 ? class_2246.field_10153 : ((x + z) % 3 == 0 ? class_2246.field_10242 : class_2246.field_9978);
                world.method_8501(center.method_10069(x, 1, z), block.method_9564());
            }
        }
        world.method_8501(center.method_10069(0, 1, 0), class_2246.field_10205.method_9564());
        world.method_8501(center.method_10069(0, 2, 0), class_2246.field_10174.method_9564());
    }

    /**
     * Puts field_10153 at y+1 on every other column of the ring from radius 30 to 56, using the
     * parity of x + z. It leaves 9-column gaps along each axis (|x| or |z| <= 4) as openings. The
     * & 1 test also works for negative sums, so a sum of -2 counts as even.
     */
    private static void buildOuterRailingAndLamps(class_3218 world, class_2338 origin) {
        for (int x = -PLAZA_RADIUS; x <= PLAZA_RADIUS; x++) {
            for (int z = -PLAZA_RADIUS; z <= PLAZA_RADIUS; z++) {
                int distance = x * x + z * z;
                if (distance < 30 * 30 || distance > PLAZA_RADIUS * PLAZA_RADIUS) continue;
                boolean opening = Math.abs(x) <= 4 || Math.abs(z) <= 4;
                if (!opening && ((x + z) & 1) == 0) {
                    world.method_8501(origin.method_10069(x, 1, z), class_2246.field_10153.method_9564());
                }
            }
        }

        // Eight fixed lamp spots relative to the origin, at y+1; each becomes a five-block column.
        int[][] lamps = {{-10, -10}, {10, -10}, {-10, 10}, {10, 10}, {-24, 0}, {24, 0}, {0, -15}, {0, 17}};
        for (int[] lamp : lamps) {
            buildModernLamp(world, origin.method_10069(lamp[0], 1, lamp[1]));
        }
    }

    /**
     * Stacks five blocks upward from p: three field_10437, then field_10174, then a field_9978 cap
     * four above p.
     */
    private static void buildModernLamp(class_3218 world, class_2338 p) {
        world.method_8501(p, class_2246.field_10437.method_9564());
        world.method_8501(p.method_10084(), class_2246.field_10437.method_9564());
        world.method_8501(p.method_10086(2), class_2246.field_10437.method_9564());
        world.method_8501(p.method_10086(3), class_2246.field_10174.method_9564());
        world.method_8501(p.method_10086(4), class_2246.field_9978.method_9564());
    }

    /**
     * Builds a round stand of radius 6 at center. On the plinth, d from 25 to 36 is the
     * field_10153 rim, d <= 9 takes color, and the rest is field_9978, with a color roof disc of
     * radius 5 six blocks up. Four field_10437 pillars at (+/-4, +/-3) run from y+1 to y+6 and
     * replace roof blocks at y+6, and a field_10174 hangs at y+5 under the roof centre.
     * furnishPavilion runs last, on the finished plinth.
     */
    private static void buildPavilion(class_3218 world, class_2338 center, class_2248 color, int shop) {
        // Circular plinth with an outer rim, a roof disc and four pillars.
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                int distance = x * x + z * z;
                if (distance <= 36) {
                    class_2248 floor = distance >= 25 ? class_2246.field_10153 : (distance <= 9 ? color : class_2246.field_9978);
                    world.method_8501(center.method_10069(x, 0, z), floor.method_9564());
                }
                if (distance <= 25) world.method_8501(center.method_10069(x, 6, z), color.method_9564());
            }
        }

        int[][] pillars = {{-4, -3}, {4, -3}, {-4, 3}, {4, 3}};
        for (int[] pillar : pillars) {
            for (int y = 1; y <= 6; y++) world.method_8501(center.method_10069(pillar[0], y, pillar[1]), class_2246.field_10437.method_9564());
        }
        world.method_8501(center.method_10069(0, 5, 0), class_2246.field_10174.method_9564());

        furnishPavilion(world, center, shop);
    }

    /**
     * Places three blocks at y+1 on one side of the plinth, chosen by shop: 0 and 2 use the +x
     * side at x = 3, the others the -x side at x = -3. Any shop other than 0, 1 or 2, including
     * negative values, takes the final branch.
     */
    private static void furnishPavilion(class_3218 world, class_2338 center, int shop) {
        if (shop == 0) {
            world.method_8501(center.method_10069(3, 1, 0), class_2246.field_10535.method_9564());
            world.method_8501(center.method_10069(3, 1, 2), class_2246.field_16329.method_9564());
            world.method_8501(center.method_10069(3, 1, -2), class_2246.field_16333.method_9564());
        } else if (shop == 1) {
            world.method_8501(center.method_10069(-3, 1, 0), class_2246.field_10333.method_9564());
            world.method_8501(center.method_10069(-3, 1, 2), class_2246.field_10593.method_9564());
            world.method_8501(center.method_10069(-3, 1, -2), class_2246.field_16328.method_9564());
        } else if (shop == 2) {
            world.method_8501(center.method_10069(3, 1, 0), class_2246.field_10034.method_9564());
            world.method_8501(center.method_10069(3, 1, 2), class_2246.field_16328.method_9564());
            world.method_8501(center.method_10069(3, 1, -2), class_2246.field_9980.method_9564());
        } else {
            world.method_8501(center.method_10069(-3, 1, 0), class_2246.field_16330.method_9564());
            world.method_8501(center.method_10069(-3, 1, 2), class_2246.field_10504.method_9564());
            world.method_8501(center.method_10069(-3, 1, -2), class_2246.field_10504.method_9564());
        }
    }

    /**
     * Builds a 17 by 11 hall around center: field_9978 floor at y+0, walls from y+1 to y+6 on the
     * boundary columns only (|x| = 8 or |z| = 5), and a field_10011 roof at y+7. Interior columns
     * skip the wall step through the continue, so whatever already stood inside the hall is not
     * cleared.
     */
    private static void buildGuildHall(class_3218 world, class_2338 center) {
        // Hollow hall with windows and a doorway on the +z side.
        for (int x = -8; x <= 8; x++) {
            for (int z = -5; z <= 5; z++) {
                world.method_8501(center.method_10069(x, 0, z), class_2246.field_9978.method_9564());
                for (int y = 1; y <= 6; y++) {
                    boolean boundary = Math.abs(x) == 8 || Math.abs(z) == 5;
                    if (!boundary) continue;

                    // The doorway on the +z wall is three wide and three high (|x| <= 1, y <= 3).
                    // Windows are field_10271 at y+3, on the end walls where |z| <= 2 and on the
                    // long walls where |x| is 3 to 5, so they never overlap the doorway.
                    boolean doorway = z == 5 && Math.abs(x) <= 1 && y <= 3;
                    if (doorway) world.method_8501(center.method_10069(x, y, z), class_2246.field_10124.method_9564());
                    else if (y == 3 && ((Math.abs(x) == 8 && Math.abs(z) <= 2) || (Math.abs(z) == 5 && Math.abs(x) >= 3 && Math.abs(x) <= 5))) {
                        world.method_8501(center.method_10069(x, y, z), class_2246.field_10271.method_9564());
                    } else {
                        world.method_8501(center.method_10069(x, y, z), class_2246.field_23868.method_9564());
                    }
                }
                // The roof is written for every column of the footprint, including the interior
                // ones the wall loop skipped.
                world.method_8501(center.method_10069(x, 7, z), class_2246.field_10011.method_9564());
            }
        }

        // Corner posts go in after the roof, so the four roof corners at y+7 become field_10437.
        for (int x : new int[] {-8, 8}) for (int z : new int[] {-5, 5}) for (int y = 1; y <= 7; y++) world.method_8501(center.method_10069(x, y, z), class_2246.field_10437.method_9564());
        world.method_8501(center.method_10069(0, 6, 0), class_2246.field_10174.method_9564());
        world.method_8501(center.method_10069(-5, 1, 1), class_2246.field_10504.method_9564());
        world.method_8501(center.method_10069(-5, 2, 1), class_2246.field_10504.method_9564());
        world.method_8501(center.method_10069(5, 1, 1), class_2246.field_16336.method_9564());
        world.method_8501(center.method_10069(5, 1, -1), class_2246.field_10443.method_9564());
        // field_10205 replaces the floor block under the field_10223 placed one above it.
        world.method_8501(center.method_10069(0, 0, 1), class_2246.field_10205.method_9564());
        world.method_8501(center.method_10069(0, 1, 1), class_2246.field_10223.method_9564());
        world.method_8501(center.method_10069(-2, 1, 1), class_2246.field_10179.method_9564());
        world.method_8501(center.method_10069(2, 1, 1), class_2246.field_10179.method_9564());
        world.method_8501(center.method_10069(0, 5, 1), class_2246.field_10174.method_9564());
    }

    /**
     * Builds a front 13 wide and 8 high in the plane of gate. The frame is field_28900 where |x|
     * >= 5 or y >= 7, bars of field_10576 stand at |x| = 4 up to y+6, and the 7 by 6 opening
     * between them is cleared. The x = +/-6 columns are then overwritten up to y+7 with
     * field_28892.
     */
    private static void buildMineGate(class_3218 world, class_2338 gate) {
        for (int x = -6; x <= 6; x++) for (int y = 1; y <= 8; y++) {
            class_2338 front = gate.method_10069(x, y, 0);
            boolean outerFrame = Math.abs(x) >= 5 || y >= 7;
            boolean sideBars = Math.abs(x) == 4 && y <= 6;
            if (outerFrame) world.method_8501(front, class_2246.field_28900.method_9564());
            else if (sideBars) world.method_8501(front, class_2246.field_10576.method_9564());
            else world.method_8501(front, class_2246.field_10124.method_9564());
        }

        for (int y = 1; y <= 7; y++) {
            world.method_8501(gate.method_10069(-6, y, 0), class_2246.field_28892.method_9564());
            world.method_8501(gate.method_10069(6, y, 0), class_2246.field_28892.method_9564());
        }
        world.method_8501(gate.method_10069(-4, 6, -1), class_2246.field_22110.method_9564());
        world.method_8501(gate.method_10069(4, 6, -1), class_2246.field_22110.method_9564());
        world.method_8501(gate.method_10069(0, 8, 0), class_2246.field_28904.method_9564());

        // Portal pad with a row of chapter-one triggers in front of the gate.
        class_2338 portal = gate.method_10069(0, 0, -3);
        // The pad is centred three blocks toward -z from the gate. It gets a 7 by 5 field_9978
        // floor, then five blocks from DungeonLayout.chapterMarker(1) along its middle row, each
        // with field_10153 below and field_10224 above. The field_10174 at the pad's z = -2 row is
        // written last and replaces that floor block.
        for (int x = -3; x <= 3; x++) for (int z = -2; z <= 2; z++) world.method_8501(portal.method_10069(x, 0, z), class_2246.field_9978.method_9564());
        for (int x = -2; x <= 2; x++) {
            class_2338 trigger = portal.method_10069(x, 0, 0);
            world.method_8501(trigger.method_10074(), class_2246.field_10153.method_9564());
            world.method_8501(trigger, DungeonLayout.chapterMarker(1).method_9564());
            world.method_8501(trigger.method_10084(), class_2246.field_10224.method_9564());
        }
        world.method_8501(portal.method_10069(0, 0, -2), class_2246.field_10174.method_9564());

        // Barrier wall behind the gate opening.
        for (int x = -5; x <= 5; x++) for (int y = 1; y <= 7; y++) world.method_8501(gate.method_10069(x, y, 2), class_2246.field_10499.method_9564());
    }

    /**
     * Lays three levels of rooms along +z from origin and joins them with corridors. Order
     * matters: rooms come first, and corridors second because their cleared interiors cut doorways
     * through the room walls they touch. Boss gates third plug the corridor leaving each boss
     * room, and decorations last overwrite room interiors.
     */
    private static void buildMineDungeon(class_3218 world, class_2338 origin) {
        // Room centres lie on x = 0, and each treasure room sits 18 blocks to the side of its
        // level's second room. A room spans its centre plus or minus its half size, so roomOne
        // covers z 40 to 56 and roomTwo z 64 to 82.
        class_2338 roomOne = origin.method_10069(0, 0, 48);
        class_2338 roomTwo = origin.method_10069(0, 0, 73);
        class_2338 treasureOne = origin.method_10069(18, 0, 73);
        class_2338 checkpointOne = origin.method_10069(0, 0, 97);
        class_2338 bossOne = origin.method_10069(0, 0, 126);
        class_2338 transitionOne = origin.method_10069(0, 0, 148);
        class_2338 roomThree = origin.method_10069(0, 0, 170);
        class_2338 roomFour = origin.method_10069(0, 0, 195);
        class_2338 treasureTwo = origin.method_10069(-18, 0, 195);
        class_2338 checkpointTwo = origin.method_10069(0, 0, 219);
        class_2338 bossTwo = origin.method_10069(0, 0, 246);
        class_2338 transitionTwo = origin.method_10069(0, 0, 268);
        class_2338 roomFive = origin.method_10069(0, 0, 292);
        class_2338 roomSix = origin.method_10069(0, 0, 318);
        class_2338 treasureThree = origin.method_10069(18, 0, 318);
        class_2338 checkpointThree = origin.method_10069(0, 0, 342);
        class_2338 bossThree = origin.method_10069(0, 0, 372);
        class_2338 exit = origin.method_10069(0, 0, 398);

        // Level one rooms.
        buildDungeonRoom(world, roomOne, 8, 8, 7, class_2246.field_28900, class_2246.field_28892);
        buildDungeonRoom(world, roomTwo, 9, 9, 7, class_2246.field_28896, class_2246.field_28900);
        buildDungeonRoom(world, treasureOne, 5, 5, 6, class_2246.field_9989, class_2246.field_28900);
        buildDungeonRoom(world, checkpointOne, 6, 6, 7, class_2246.field_28892, class_2246.field_28896);
        // Boss rooms are the largest, 25 by 25 with 9 or 10 of height, and treasure rooms the
        // smallest at 11 by 11.
        buildDungeonRoom(world, bossOne, 12, 12, 9, class_2246.field_38420, class_2246.field_28896);
        buildDungeonRoom(world, transitionOne, 6, 6, 8, class_2246.field_10085, class_2246.field_28892);

        // Level two rooms.
        buildDungeonRoom(world, roomThree, 8, 8, 7, class_2246.field_27165, class_2246.field_28900);
        buildDungeonRoom(world, roomFour, 9, 9, 8, class_2246.field_27114, class_2246.field_27165);
        buildDungeonRoom(world, treasureTwo, 5, 5, 6, class_2246.field_27159, class_2246.field_27114);
        buildDungeonRoom(world, checkpointTwo, 6, 6, 7, class_2246.field_10346, class_2246.field_27114);
        buildDungeonRoom(world, bossTwo, 12, 12, 9, class_2246.field_10085, class_2246.field_27165);
        buildDungeonRoom(world, transitionTwo, 6, 6, 8, class_2246.field_10201, class_2246.field_23874);

        // Level three rooms.
        buildDungeonRoom(world, roomFive, 8, 8, 8, class_2246.field_23873, class_2246.field_23874);
        buildDungeonRoom(world, roomSix, 9, 9, 8, class_2246.field_22423, class_2246.field_23874);
        buildDungeonRoom(world, treasureThree, 5, 5, 7, class_2246.field_23880, class_2246.field_22423);
        buildDungeonRoom(world, checkpointThree, 6, 6, 7, class_2246.field_10540, class_2246.field_22423);
        buildDungeonRoom(world, bossThree, 12, 12, 10, class_2246.field_10540, class_2246.field_38420);
        buildDungeonRoom(world, exit, 6, 6, 8, class_2246.field_22423, class_2246.field_23874);

        // Connecting corridors; each level has one side corridor leading to its treasure room.
        buildZCorridor(world, origin, 32, 40, 3, 5);
        buildZCorridor(world, origin, 56, 64, 3, 5);
        buildZCorridor(world, origin, 82, 91, 3, 5);
        buildZCorridor(world, origin, 103, 114, 3, 5);
        // bossOne spans z 114 to 138, so this short corridor runs from its +z wall to the
        // transition room's -z wall at 142.
        buildZCorridor(world, origin, 138, 142, 3, 5);
        // Side corridors run from x 9, the second room's wall (halfX 9), to x 13, the treasure
        // room's near wall (18 - 5); level two mirrors this with -13 to -9.
        buildXCorridor(world, origin.method_10069(0, 0, 73), 9, 13, 3, 5);

        // Level two repeats the chain from the transition room's +z wall at 154 to roomThree's -z
        // wall at 162.
        buildZCorridor(world, origin, 154, 162, 3, 5);
        buildZCorridor(world, origin, 178, 186, 3, 5);
        buildZCorridor(world, origin, 204, 213, 3, 5);
        buildZCorridor(world, origin, 225, 234, 3, 5);
        buildZCorridor(world, origin, 258, 262, 3, 5);
        buildXCorridor(world, origin.method_10069(0, 0, 195), -13, -9, 3, 5);

        buildZCorridor(world, origin, 274, 284, 3, 5);
        buildZCorridor(world, origin, 300, 309, 3, 5);
        buildZCorridor(world, origin, 327, 336, 3, 5);
        buildZCorridor(world, origin, 348, 360, 3, 5);
        buildZCorridor(world, origin, 384, 392, 3, 5);
        buildXCorridor(world, origin.method_10069(0, 0, 318), 9, 13, 3, 5);

        // The gates at z 139, 259 and 385 sit one block inside the corridor leaving each boss room
        // (walls at 138, 258 and 384), and their 7 by 4 faces exactly fill the corridor's open
        // cross-section.
        buildBossGate(world, origin.method_10069(0, 0, 139), class_2246.field_10576);
        buildBossGate(world, origin.method_10069(0, 0, 259), class_2246.field_10576);
        buildBossGate(world, origin.method_10069(0, 0, 385), class_2246.field_10576);

        // Each decorate call receives the same centre as its buildDungeonRoom call, so its offsets
        // are relative to that room's floor centre.
        decorateFirstRoom(world, roomOne);
        decorateSecondRoom(world, roomTwo);
        decorateTreasureRoom(world, treasureOne);
        decorateCheckpoint(world, checkpointOne, 1);
        decorateBossRoomLevelOne(world, bossOne);
        decorateTransitionRoom(world, transitionOne, 1);

        decorateLevelTwoRoomOne(world, roomThree);
        decorateLevelTwoRoomTwo(world, roomFour);
        decorateTreasureRoomLevelTwo(world, treasureTwo);
        decorateCheckpoint(world, checkpointTwo, 2);
        decorateBossRoomLevelTwo(world, bossTwo);
        decorateTransitionRoom(world, transitionTwo, 2);

        decorateLevelThreeRoomOne(world, roomFive);
        decorateLevelThreeRoomTwo(world, roomSix);
        decorateTreasureRoomLevelThree(world, treasureThree);
        decorateCheckpoint(world, checkpointThree, 3);
        decorateBossRoomLevelThree(world, bossThree);
        decorateExitRoom(world, exit);
    }

    /**
     * Two layers of the same 7 by 4 face, x -3 to 3 and y+1 to y+4: gateBlock in the center plane
     * and field_10499 one block toward +z.
     */
    private static void buildBossGate(class_3218 world, class_2338 center, class_2248 gateBlock) {
        for (int x = -3; x <= 3; x++) {
            for (int y = 1; y <= 4; y++) {
                world.method_8501(center.method_10069(x, y, 0), gateBlock.method_9564());
                world.method_8501(center.method_10069(x, y, 1), class_2246.field_10499.method_9564());
            }
        }
    }

    /**
     * Builds a closed box of (2 * halfX + 1) by (2 * halfZ + 1) columns from y+0 to y+height and
     * clears everything strictly inside. Floor cells use field_28904 where x + z is a multiple of
     * 11, and ceiling cells use field_10174 where x and z are both multiples of 5. Every other
     * boundary cell, ceiling included, uses field_29222 where 3x + z + y is a multiple of 13 and
     * the wall block otherwise. With halfX = halfZ = 8 the ceiling gets nine lights, at x and z in
     * {-5, 0, 5}.
     */
    private static void buildDungeonRoom(class_3218 world, class_2338 center, int halfX, int halfZ, int height, class_2248 floor, class_2248 wall) {
        for (int x = -halfX; x <= halfX; x++) for (int z = -halfZ; z <= halfZ; z++) for (int y = 0; y <= height; y++) {
            boolean boundary = y == 0 || y == height || Math.abs(x) == halfX || Math.abs(z) == halfZ;
            class_2338 p = center.method_10069(x, y, z);
            if (!boundary) world.method_8501(p, class_2246.field_10124.method_9564());
            else if (y == 0) world.method_8501(p, ((x + z) % 11 == 0 ? class_2246.field_28904 : floor).method_9564());
            else if (y == height && (x % 5 == 0 && z % 5 == 0)) world.method_8501(p, class_2246.field_10174.method_9564());
            else world.method_8501(p, (((x * 3 + z + y) % 13 == 0) ? class_2246.field_29222 : wall).method_9564());
        }
    }

    /**
     * Builds a corridor around origin from zStart to zEnd inclusive, with z as offsets from
     * origin. With halfWidth 3 and height 5 each slice spans x -4 to 4: a field_28892 floor at
     * y+0, field_28900 sides at |x| = 4 and a ceiling at y+5, and an air interior covering x -3 to
     * 3 and y+1 to y+4. Both end slices are written too, which is what opens the room walls at
     * those z.
     */
    private static void buildZCorridor(class_3218 world, class_2338 origin, int zStart, int zEnd, int halfWidth, int height) {
        for (int z = zStart; z <= zEnd; z++) for (int x = -halfWidth - 1; x <= halfWidth + 1; x++) for (int y = 0; y <= height; y++) {
            boolean boundary = y == 0 || y == height || Math.abs(x) == halfWidth + 1;
            class_2338 p = origin.method_10069(x, y, z);
            if (boundary) world.method_8501(p, (y == 0 ? class_2246.field_28892 : class_2246.field_28900).method_9564());
            else world.method_8501(p, class_2246.field_10124.method_9564());
        }

        for (int z = zStart; z <= zEnd; z++) {
            // Ceiling light every six blocks.
            if (z % 6 == 0) {
                world.method_8501(origin.method_10069(0, height, z), class_2246.field_10174.method_9564());
            }
        }
    }

    /**
     * Same cross-section as buildZCorridor turned to run along x: x from xStart to xEnd relative
     * to center, z within halfWidth + 1 of it, and no ceiling lights.
     */
    private static void buildXCorridor(class_3218 world, class_2338 center, int xStart, int xEnd, int halfWidth, int height) {
        for (int x = xStart; x <= xEnd; x++) for (int z = -halfWidth - 1; z <= halfWidth + 1; z++) for (int y = 0; y <= height; y++) {
            boolean boundary = y == 0 || y == height || Math.abs(z) == halfWidth + 1;
            class_2338 p = center.method_10069(x, y, z);
            if (boundary) world.method_8501(p, (y == 0 ? class_2246.field_28892 : class_2246.field_28900).method_9564());
            else world.method_8501(p, class_2246.field_10124.method_9564());
        }
    }

    /**
     * Replaces the floor centre, adds three frames across the room at z -5, 0 and 5 and two
     * field_10343 blocks, and fills a chest at (6, 1, 0) whose four stacks land in slots 0 to 3.
     */
    private static void decorateFirstRoom(class_3218 world, class_2338 center) {
        world.method_8501(center, class_2246.field_28904.method_9564());
        for (int z : new int[] {-5, 0, 5}) buildMineSupport(world, center.method_10069(0, 1, z), 6);
        world.method_8501(center.method_10069(-6, 1, -4), class_2246.field_10343.method_9564());
        world.method_8501(center.method_10069(6, 2, 4), class_2246.field_10343.method_9564());
        placeLootChest(world, center.method_10069(6, 1, 0), new class_1799[] {new class_1799(ModItems.DARK_IRON_FRAGMENT, 8), new class_1799(ModItems.GUILD_COIN, 10), new class_1799(class_1802.field_8810, 32), new class_1799(ModItems.HEALING_POTION)});
    }

    /**
     * center is already one above the floor. Integer division turns width 6 into posts at x =
     * +/-3, from offset 0 to 4, and a beam at offset 4 across x -3 to 3. In a room of height 7 the
     * beam therefore sits at floor+5, two below the ceiling.
     */
    private static void buildMineSupport(class_3218 world, class_2338 center, int width) {
        for (int x : new int[] {-width / 2, width / 2}) for (int y = 0; y <= 4; y++) world.method_8501(center.method_10069(x, y, 0), class_2246.field_10010.method_9564());
        for (int x = -width / 2; x <= width / 2; x++) world.method_8501(center.method_10069(x, 4, 0), class_2246.field_10010.method_9564());
    }

    /**
     * A line of field_10167 runs along the room's axis from z -6 to 6, plus two corner blocks and
     * two field_10308 at x 7 and 8, just inside the wall at x 9.
     */
    private static void decorateSecondRoom(class_3218 world, class_2338 center) {
        world.method_8501(center, class_2246.field_28904.method_9564());
        for (int z = -6; z <= 6; z++) world.method_8501(center.method_10069(0, 1, z), class_2246.field_10167.method_9564());
        world.method_8501(center.method_10069(6, 1, -5), class_2246.field_33508.method_9564());
        world.method_8501(center.method_10069(-6, 1, 5), class_2246.field_27159.method_9564());
        world.method_8501(center.method_10069(7, 1, 0), class_2246.field_10308.method_9564());
        world.method_8501(center.method_10069(8, 1, 0), class_2246.field_10308.method_9564());
    }

    /**
     * field_10205 replaces the floor centre; the chest directly above it holds five stacks, the
     * last an enchanted book from enchantedBook.
     */
    private static void decorateTreasureRoom(class_3218 world, class_2338 center) {
        world.method_8501(center, class_2246.field_10205.method_9564());
        placeLootChest(world, center.method_10069(0, 1, 0), new class_1799[] {new class_1799(ModItems.DARK_IRON_FRAGMENT, 16), new class_1799(ModItems.GUILD_COIN, 24), new class_1799(class_1802.field_8107, 48), new class_1799(ModItems.REGENERATION_POTION), enchantedBook(class_1893.field_9131, 2)});
    }

    /**
     * Decorates a checkpoint for level 1, 2 or 3. level picks the corner marker block and the
     * chest's last item, and any value other than 2 or 3 gets the level-one choices. The chest at
     * (-3, 1, 3) holds the same four supply stacks at every level, followed by that item.
     */
    private static void decorateCheckpoint(class_3218 world, class_2338 center, int level) {
        world.method_8501(center, class_2246.field_10234.method_9564());
        world.method_8501(center.method_10084(), class_2246.field_10582.method_9564());
        world.method_8501(center.method_10069(0, 1, -3), class_2246.field_23860.method_9564());
        world.method_8501(center.method_10069(3, 1, 0), class_2246.field_10443.method_9564());

        // Four corner markers whose block depends on the level.
        class_2248 marker = switch (level) {
            case 2 -> class_2246.field_10201;
            case 3 -> class_2246.field_22423;
            default -> class_2246.field_10085;
        };
        for (int[] p : new int[][] {{-3, -3}, {3, -3}, {-3, 3}, {3, 3}}) {
            world.method_8501(center.method_10069(p[0], 1, p[1]), marker.method_9564());
        }

        class_1799 repair = switch (level) {
            case 2 -> new class_1799(ModItems.ENCHANTED_DIAMOND, 2);
            case 3 -> new class_1799(ModItems.ENCHANTED_NETHERITE, 1);
            default -> new class_1799(ModItems.ENCHANTED_IRON, 2);
        };
        placeLootChest(world, center.method_10069(-3, 1, 3), new class_1799[] {new class_1799(ModItems.REGENERATION_POTION, 3), new class_1799(ModItems.STRENGTH_POTION, 2), new class_1799(ModItems.GUILD_STEAK, 12), new class_1799(ModItems.WOLF_PACK_POTION, 2), repair});
    }

    /**
     * Arena first, then a chest at z + 9, inside the room's half size of 12. It holds four
     * leveledArmor pieces at 2 and 2, then materials and a book.
     */
    private static void decorateBossRoomLevelOne(class_3218 world, class_2338 center) {
        decorateBossArena(world, center, class_2246.field_23880, class_2246.field_23874);
        placeLootChest(world, center.method_10069(0, 1, 9), new class_1799[] {leveledArmor(class_1802.field_8743, "Casco de hierro encantado I", 2, 2), leveledArmor(class_1802.field_8523, "Pechera de hierro encantado I", 2, 2), leveledArmor(class_1802.field_8396, "Pantalones de hierro encantado I", 2, 2), leveledArmor(class_1802.field_8660, "Botas de hierro encantado I", 2, 2), new class_1799(ModItems.ENCHANTED_IRON, 4), new class_1799(ModItems.DARK_IRON_FRAGMENT, 24), new class_1799(ModItems.GUILD_COIN, 32), enchantedBook(class_1893.field_9111, 2)});
    }

    /**
     * Same layout as level one, with leveledArmor at 3 and 2 and a level 3 book.
     */
    private static void decorateBossRoomLevelTwo(class_3218 world, class_2338 center) {
        decorateBossArena(world, center, class_2246.field_27159, class_2246.field_27114);
        placeLootChest(world, center.method_10069(0, 1, 9), new class_1799[] {leveledArmor(class_1802.field_8805, "Casco de cristal profundo II", 3, 2), leveledArmor(class_1802.field_8058, "Pechera de cristal profundo II", 3, 2), leveledArmor(class_1802.field_8348, "Pantalones de cristal profundo II", 3, 2), leveledArmor(class_1802.field_8285, "Botas de cristal profundo II", 3, 2), new class_1799(ModItems.ENCHANTED_DIAMOND, 4), new class_1799(ModItems.DARK_IRON_FRAGMENT, 32), new class_1799(ModItems.GUILD_COIN, 48), enchantedBook(class_1893.field_9119, 3)});
    }

    /**
     * Same layout again, with leveledArmor at 4 and 3 and no DARK_IRON_FRAGMENT stack.
     */
    private static void decorateBossRoomLevelThree(class_3218 world, class_2338 center) {
        decorateBossArena(world, center, class_2246.field_22423, class_2246.field_38420);
        placeLootChest(world, center.method_10069(0, 1, 9), new class_1799[] {leveledArmor(class_1802.field_22027, "Casco de la Grieta III", 4, 3), leveledArmor(class_1802.field_22028, "Pechera de la Grieta III", 4, 3), leveledArmor(class_1802.field_22029, "Pantalones de la Grieta III", 4, 3), leveledArmor(class_1802.field_22030, "Botas de la Grieta III", 4, 3), new class_1799(ModItems.ENCHANTED_NETHERITE, 3), new class_1799(ModItems.GUILD_COIN, 64), enchantedBook(class_1893.field_9101, 1), new class_1799(ModItems.WOLF_PACK_POTION, 4)});
    }

    /**
     * Marks the floor centre, then replaces floor blocks along z = +/-6 with accent for 3 <= |x|
     * <= 8, leaving a five-wide gap in the middle of each strip. A pillar rises at each (+/-8,
     * +/-8) from y+1 to y+5 and is capped with field_22110 at y+6.
     */
    private static void decorateBossArena(class_3218 world, class_2338 center, class_2248 accent, class_2248 pillar) {
        world.method_8501(center, class_2246.field_28904.method_9564());
        for (int x = -8; x <= 8; x++) if (Math.abs(x) > 2) {
            world.method_8501(center.method_10069(x, 0, -6), accent.method_9564());
            world.method_8501(center.method_10069(x, 0, 6), accent.method_9564());
        }
        for (int[] p : new int[][] {{-8, -8}, {8, -8}, {-8, 8}, {8, 8}}) {
            for (int y = 1; y <= 5; y++) world.method_8501(center.method_10069(p[0], y, p[1]), pillar.method_9564());
            world.method_8501(center.method_10069(p[0], 6, p[1]), class_2246.field_22110.method_9564());
        }
    }

    /**
     * Rings the centre at y+1 with rewardBlock on columns whose d is 10 to 18: (3, 1) with 10 and
     * (3, 3) with 18 are included, (4, 2) with 20 is not. completedLevel 1 picks field_10085 and
     * any other value field_10201.
     */
    private static void decorateTransitionRoom(class_3218 world, class_2338 center, int completedLevel) {
        class_2248 rewardBlock = completedLevel == 1 ? class_2246.field_10085 : class_2246.field_10201;
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) {
            int distance = x * x + z * z;
            if (distance >= 10 && distance <= 18) world.method_8501(center.method_10069(x, 1, z), rewardBlock.method_9564());
        }
        world.method_8501(center.method_10069(0, 1, 0), class_2246.field_10327.method_9564());
        world.method_8501(center.method_10069(0, 2, 0), class_2246.field_10174.method_9564());
    }

    /**
     * Places two-block stacks at the four (+/-5, +/-5) spots and replaces the floor centre with
     * field_33508.
     */
    private static void decorateLevelTwoRoomOne(class_3218 world, class_2338 center) {
        for (int[] p : new int[][] {{-5, -5}, {5, -5}, {-5, 5}, {5, 5}}) {
            world.method_8501(center.method_10069(p[0], 1, p[1]), class_2246.field_27159.method_9564());
            world.method_8501(center.method_10069(p[0], 2, p[1]), class_2246.field_27160.method_9564());
        }
        world.method_8501(center, class_2246.field_33508.method_9564());
    }

    /**
     * Two parallel lines at x = +/-2 run from z -6 to 6, with one block on y+1 between them at the
     * centre.
     */
    private static void decorateLevelTwoRoomTwo(class_3218 world, class_2338 center) {
        for (int z = -6; z <= 6; z++) {
            world.method_8501(center.method_10069(-2, 1, z), class_2246.field_10167.method_9564());
            world.method_8501(center.method_10069(2, 1, z), class_2246.field_10167.method_9564());
        }
        world.method_8501(center.method_10069(0, 1, 0), class_2246.field_10535.method_9564());
        world.method_8501(center.method_10069(6, 1, 5), class_2246.field_33508.method_9564());
        world.method_8501(center.method_10069(-6, 1, -5), class_2246.field_33510.method_9564());
    }

    private static void decorateTreasureRoomLevelTwo(class_3218 world, class_2338 center) {
        placeLootChest(world, center.method_10069(0, 1, 0), new class_1799[] {new class_1799(ModItems.ENCHANTED_DIAMOND, 2), new class_1799(ModItems.GUILD_COIN, 36), new class_1799(ModItems.HEALING_POTION, 4), new class_1799(ModItems.FIRE_RESISTANCE_POTION, 3), enchantedBook(class_1893.field_9131, 3)});
    }

    /**
     * Places five field_22423 blocks along each of the z = +/-5 rows, at x -6, -3, 0, 3 and 6, and
     * replaces the floor centre.
     */
    private static void decorateLevelThreeRoomOne(class_3218 world, class_2338 center) {
        for (int x = -6; x <= 6; x += 3) {
            world.method_8501(center.method_10069(x, 1, -5), class_2246.field_22423.method_9564());
            world.method_8501(center.method_10069(x, 1, 5), class_2246.field_22423.method_9564());
        }
        world.method_8501(center, class_2246.field_23152.method_9564());
    }

    /**
     * Places two-block stacks at (+/-6, +/-6) and field_23261 in the floor centre.
     */
    private static void decorateLevelThreeRoomTwo(class_3218 world, class_2338 center) {
        for (int[] p : new int[][] {{-6, -6}, {6, -6}, {-6, 6}, {6, 6}}) {
            world.method_8501(center.method_10069(p[0], 1, p[1]), class_2246.field_10114.method_9564());
            world.method_8501(center.method_10069(p[0], 2, p[1]), class_2246.field_22089.method_9564());
        }
        world.method_8501(center, class_2246.field_23261.method_9564());
    }

    private static void decorateTreasureRoomLevelThree(class_3218 world, class_2338 center) {
        placeLootChest(world, center.method_10069(0, 1, 0), new class_1799[] {new class_1799(ModItems.ENCHANTED_NETHERITE, 2), new class_1799(ModItems.GUILD_COIN, 48), new class_1799(ModItems.REGENERATION_POTION, 4), new class_1799(ModItems.STRENGTH_POTION, 4), enchantedBook(class_1893.field_9111, 4)});
    }

    /**
     * Builds a 7 by 6 wall two blocks toward +z from the centre: field_22423 on the frame (|x| = 3
     * or y+6) and field_10399 inside.
     */
    private static void decorateExitRoom(class_3218 world, class_2338 center) {
        // Framed wall two blocks past the exit pad.
        for (int x = -3; x <= 3; x++) for (int y = 1; y <= 6; y++) {
            boolean frame = Math.abs(x) == 3 || y == 6;
            if (frame) world.method_8501(center.method_10069(x, y, 2), class_2246.field_22423.method_9564());
            else world.method_8501(center.method_10069(x, y, 2), class_2246.field_10399.method_9564());
        }
        // The pad is the room centre itself. It gets field_23261 with field_22423 explicitly set
        // under it, so findSettlementCenter's test for field_10205 below field_23261 does not
        // match here.
        class_2338 portalPad = center.method_10069(0, 0, 0);
        world.method_8501(portalPad.method_10074(), class_2246.field_22423.method_9564());
        world.method_8501(portalPad, class_2246.field_23261.method_9564());
        world.method_8501(portalPad.method_10084(), class_2246.field_10224.method_9564());
        world.method_8501(center.method_10069(0, 1, -3), class_2246.field_10174.method_9564());
    }

    /**
     * Writes a three-block column: field_10205 under chestPos, field_10443 at chestPos, and
     * field_10124 above it.
     */
    private static void placePersonalEnderChest(class_3218 world, class_2338 chestPos) {
        world.method_8501(chestPos.method_10074(), class_2246.field_10205.method_9564());
        world.method_8501(chestPos, class_2246.field_10443.method_9564());
        world.method_8501(chestPos.method_10084(), class_2246.field_10124.method_9564());
    }

    /**
     * Removes class_8113.class_8123 entities tagged grietas_estudios_umbra in a box 24 wide and 20
     * high around a point nine blocks toward +z. It then spawns four text lines there, 0.35 apart,
     * from y+7.30 down to y+6.25. spawnHologramLine sets the same tag, so a second run replaces
     * the lines rather than doubling them, as long as the old ones are still in the box.
     */
    private static void spawnStudioHologram(class_3218 world, class_2338 origin) {
        class_2338 anchor = origin.method_10069(0, 0, 9);
        class_238 area = new class_238(anchor.method_10069(-12, 0, -12), anchor.method_10069(12, 20, 12));
        for (class_8113.class_8123 old : world.method_8390(class_8113.class_8123.class, area, entity -> entity.method_5752().contains("grietas_estudios_umbra"))) {
            old.method_31472();
        }

        spawnHologramLine(world, anchor, 7.30, "{\"text\":\"TALLER BOREAL\",\"color\":\"dark_purple\",\"bold\":true}");
        spawnHologramLine(world, anchor, 6.95, "{\"text\":\"presenta\",\"color\":\"gray\",\"italic\":true}");
        spawnHologramLine(world, anchor, 6.60, "{\"text\":\"LAS GRIETAS DEL VACÍO\",\"color\":\"aqua\",\"bold\":true}");
        spawnHologramLine(world, anchor, 6.25, "{\"text\":\"VERSIÓN 1.2.1\",\"color\":\"gold\"}");
    }

    private static void spawnHologramLine(class_3218 world, class_2338 origin, double height, String textJson) {
        // The created entity is used only if it is a class_8113.class_8123; otherwise the line is
        // not spawned.
        class_1297 created = class_1299.field_42457.method_5883(world);
        if (!(created instanceof class_8113.class_8123 display)) return;

        // Display settings are written into a class_2487 and read into the entity by method_5651;
        // textJson is stored as given under the text key.
        class_2487 nbt = new class_2487();
        nbt.method_10582("text", textJson);
        nbt.method_10582("billboard", "center");
        nbt.method_10556("shadow", true);
        nbt.method_10556("see_through", true);
        nbt.method_10569("background", 0);
        nbt.method_10569("line_width", 260);
        nbt.method_10548("view_range", 2.5F);
        display.method_5651(nbt);
        // The half-block offsets centre the display over the anchor block, and height is added to
        // the block's y.
        display.method_5808(origin.method_10263() + 0.5, origin.method_10264() + height, origin.method_10260() + 0.5, 0.0F, 0.0F);
        display.method_5875(true);
        display.method_5684(true);
        display.method_5780("grietas_estudios_umbra");
        world.method_8649(display);
    }

    /**
     * Places field_10034 and fills its block entity with items in array order, from slot 0.
     * Nothing is stored if the block entity is not a class_2595. method_5448 empties the inventory
     * first, so a rebuilt chest holds only the new items. Items beyond method_5439 slots are not
     * placed, and method_5431 runs once after all writes.
     */
    private static void placeLootChest(class_3218 world, class_2338 chestPos, class_1799[] items) {
        world.method_8501(chestPos, class_2246.field_10034.method_9564());
        class_2586 blockEntity = world.method_8321(chestPos);
        if (!(blockEntity instanceof class_2595 chest)) return;
        chest.method_5448();
        for (int slot = 0; slot < items.length && slot < chest.method_5439(); slot++) chest.method_5447(slot, items[slot]);
        chest.method_5431();
    }

    /**
     * Spawns one merchant at pos facing yaw 180 and spawns nothing if method_5883 returns null.
     * The grietas_settlement_npc tag is what removeOldSettlementNpcs looks for later. Its data is
     * set to villager type field_17073, the given profession and level 5.
     */
    private static void spawnMerchant(class_3218 world, class_2338 pos, String name, class_3852 profession, int shop) {
        class_1646 villager = class_1299.field_6077.method_5883(world);
        if (villager == null) return;
        villager.method_5725(pos, 180.0F, 0.0F);
        villager.method_5665(class_2561.method_43470(name));
        villager.method_5880(true);
        villager.method_5684(true);
        villager.method_5971();
        villager.method_5977(true);
        villager.method_5780("grietas_settlement_npc");
        // Fixed villager type, the given profession and level 5.
        villager.method_7195(villager.method_7231().method_16922(class_3854.field_17073)
                .method_16921(profession)
                .method_16920(5));
        // Trades are set up before method_8649 adds the villager to the world.
        configureOffers(villager, shop);
        world.method_8649(villager);
    }

    /**
     * Rebuilds a villager's trade list for shops 0 to 5. Clearing first means a repeat call, as
     * from repairMerchants, replaces trades instead of appending. Shop 0 gets BalancedGear weapons
     * and a shield, 1 potions, 2 a mix of buying and selling, 3 books, 4 supplies and relic
     * contracts, and 5 or any other value armour. Every trade here allows 999 uses except the
     * addLimitedTierTrade ones, which allow one.
     */
    private static void configureOffers(class_1646 villager, int shop) {
        villager.method_8264().clear();
        if (shop == 0) { // Blacksmith: weapons for coins, higher tiers also need a boss seal.
            // BalancedGear's results are added as returned, and within a shop the list order
            // follows these calls.
            addCoinTrade(villager, 2, BalancedGear.weapon(class_1802.field_8528, "Espada del Aspirante", 1, 1, 6, false));
            addCoinTrade(villager, 3, BalancedGear.weapon(class_1802.field_8062, "Hacha del Aspirante", 1, 1, 6, false));
            addCoinTrade(villager, 2, BalancedGear.shield());
            addCoinTrade(villager, 4, BalancedGear.bow(class_1802.field_8102, "Arco del Aspirante", 1, 1, 6, false));

            // From here on, each trade needs the coin price plus one seal item as a second input.
            addTierTrade(villager, 10, ModItems.CHAIN_SEAL, 1, BalancedGear.weapon(class_1802.field_8371, "Espada Encadenada II", 2, 2, 5, false));
            addTierTrade(villager, 12, ModItems.CHAIN_SEAL, 1, BalancedGear.weapon(class_1802.field_8475, "Hacha Encadenada II", 2, 2, 5, false));
            addTierTrade(villager, 14, ModItems.GOLD_SEAL, 1, BalancedGear.weapon(class_1802.field_8845, "Espada Áurea III", 3, 3, 5, false));
            addTierTrade(villager, 18, ModItems.IRON_SEAL, 1, BalancedGear.weapon(class_1802.field_8371, "Espada de la Forja IV", 4, 4, 6, false));
            addTierTrade(villager, 28, ModItems.DIAMOND_SEAL, 1, BalancedGear.weapon(class_1802.field_8802, "Espada Prismática V", 5, 5, 7, false));
            addTierTrade(villager, 32, ModItems.DIAMOND_SEAL, 1, BalancedGear.weapon(class_1802.field_8556, "Hacha Prismática V", 5, 5, 7, false));
            addTierTrade(villager, 44, ModItems.NETHERITE_SEAL, 1, BalancedGear.weapon(class_1802.field_22022, "Espada Abisal VI", 6, 6, 8, true));
            addTierTrade(villager, 48, ModItems.NETHERITE_SEAL, 1, BalancedGear.weapon(class_1802.field_22025, "Hacha Abisal VI", 6, 6, 8, true));
        } else if (shop == 1) {
            addCoinTrade(villager, 2, new class_1799(ModItems.REVEALING_POTION, 2));
            addCoinTrade(villager, 5, new class_1799(ModItems.HEALING_POTION));
            addCoinTrade(villager, 6, new class_1799(ModItems.REGENERATION_POTION));
            addCoinTrade(villager, 8, new class_1799(ModItems.SWIFTNESS_POTION));
            addCoinTrade(villager, 9, new class_1799(ModItems.STRENGTH_POTION));
            addCoinTrade(villager, 10, new class_1799(ModItems.NIGHT_VISION_POTION));
            addCoinTrade(villager, 12, new class_1799(ModItems.FIRE_RESISTANCE_POTION));
            addCoinTrade(villager, 20, new class_1799(ModItems.WOLF_PACK_POTION));
            addCoinTrade(villager, 18, new class_1799(ModItems.ARROW_RAIN_POTION));
            addCoinTrade(villager, 48, new class_1799(ModItems.COMPANION_POTION));
        } else if (shop == 2) {
            addCoinTrade(villager, 12, new class_1799(ModItems.ITEM_MAGNET));
            addCoinTrade(villager, 32, new class_1799(class_1802.field_8545));
            // These three are sell trades written inline: the player gives 4, 3 or 4 of the item
            // and receives 3, 4 or 8 coins, the same shape addSellTrade builds.
            villager.method_8264().add(new class_1914(new class_1799(class_1802.field_8620, 4), new class_1799(ModItems.GUILD_COIN, 3), 999, 0, 0.0F));
            villager.method_8264().add(new class_1914(new class_1799(class_1802.field_8695, 3), new class_1799(ModItems.GUILD_COIN, 4), 999, 0, 0.0F));
            villager.method_8264().add(new class_1914(new class_1799(ModItems.DARK_IRON_FRAGMENT, 4), new class_1799(ModItems.GUILD_COIN, 8), 999, 0, 0.0F));
            // Four CORRUPTED_HIDE buy three coins, and the rewards rise to sixteen coins for four
            // VOID_RESIDUE.
            addSellTrade(villager, ModItems.CORRUPTED_HIDE, 4, 3);
            addSellTrade(villager, ModItems.FERRITE_SCRAP, 4, 5);
            addSellTrade(villager, ModItems.AURIC_DUST, 4, 7);
            addSellTrade(villager, ModItems.FORGED_IRON_SHARD, 4, 9);
            addSellTrade(villager, ModItems.CRYSTAL_SPLINTER, 4, 12);
            addSellTrade(villager, ModItems.VOID_RESIDUE, 4, 16);
            addSellTrade(villager, class_1802.field_8276, 16, 3);
            addCoinTrade(villager, 4, new class_1799(ModItems.GUILD_STEAK, 16));
            addCoinTrade(villager, 2, new class_1799(class_1802.field_8107, 64));
            addCoinTrade(villager, 4, new class_1799(class_1802.field_8236, 16));
            addCoinTrade(villager, 10, new class_1799(ModItems.GUILD_TOTEM));
            addCoinTrade(villager, 4, new class_1799(ModItems.ENCHANTED_LEATHER));
            addCoinTrade(villager, 6, new class_1799(ModItems.ENCHANTED_CHAIN));
            addCoinTrade(villager, 8, new class_1799(ModItems.ENCHANTED_GOLD));
            addCoinTrade(villager, 11, new class_1799(ModItems.ENCHANTED_IRON));
            addCoinTrade(villager, 18, new class_1799(ModItems.ENCHANTED_DIAMOND));
            addCoinTrade(villager, 32, new class_1799(ModItems.ENCHANTED_NETHERITE));
        } else if (shop == 4) {
            // Maestre Aldren: supplies, plus one-use contract trades that require a boss relic.
            addCoinTrade(villager, 6, new class_1799(class_1802.field_8251));
            addCoinTrade(villager, 4, new class_1799(class_1802.field_8895));
            addCoinTrade(villager, 8, new class_1799(class_1802.field_8634, 2));
            addCoinTrade(villager, 12, new class_1799(ModItems.SWIFTNESS_POTION));
            // Each contract takes coins plus one relic and can be traded once, unlike the 999-use
            // trades above.
            addLimitedTierTrade(villager, 18, ModItems.GORVAK_RELIC, 1, new class_1799(ModItems.NPC_CONTRACT_1));
            addLimitedTierTrade(villager, 28, ModItems.FERRUM_RELIC, 1, new class_1799(ModItems.NPC_CONTRACT_2));
            addLimitedTierTrade(villager, 40, ModItems.CHAIN_WARDEN_RELIC, 1, new class_1799(ModItems.NPC_CONTRACT_3));
        } else if (shop == 3) { // Elena la Cronista sells enchanted books.
            addCoinTrade(villager, 8, enchantedBook(class_1893.field_9111, 1));
            addCoinTrade(villager, 8, enchantedBook(class_1893.field_9118, 1));
            addCoinTrade(villager, 8, enchantedBook(class_1893.field_9131, 1));
            addCoinTrade(villager, 10, enchantedBook(class_1893.field_9119, 1));

            // The same enchantments as the coin books above at higher levels, each also needing a
            // seal.
            addTierTrade(villager, 12, ModItems.CHAIN_SEAL, 1, enchantedBook(class_1893.field_9111, 2));
            addTierTrade(villager, 14, ModItems.GOLD_SEAL, 1, enchantedBook(class_1893.field_9118, 3));
            addTierTrade(villager, 16, ModItems.IRON_SEAL, 1, enchantedBook(class_1893.field_9131, 3));
            addTierTrade(villager, 22, ModItems.DIAMOND_SEAL, 1, enchantedBook(class_1893.field_9111, 4));
            addTierTrade(villager, 22, ModItems.DIAMOND_SEAL, 1, enchantedBook(class_1893.field_9119, 3));
            addTierTrade(villager, 18, ModItems.IRON_SEAL, 1, enchantedBook(class_1893.field_9125, 1));
            addTierTrade(villager, 34, ModItems.NETHERITE_SEAL, 1, enchantedBook(class_1893.field_9101, 1));
        } else {
            // Lyra la Armera: leather for coins, higher armour tiers also need a boss seal.
            addCoinTrade(villager, 4, tierArmor(class_1802.field_8267, "Capucha de Cuero I", 1));
            addCoinTrade(villager, 8, tierArmor(class_1802.field_8577, "Túnica de Cuero I", 1));
            addCoinTrade(villager, 7, tierArmor(class_1802.field_8570, "Grebas de Cuero I", 1));
            addCoinTrade(villager, 4, tierArmor(class_1802.field_8370, "Botas de Cuero I", 1));

            // Tiers 2 to 6 each pair one seal type with four pieces, and tierArmor derives their
            // enchantment levels from the tier.
            addTierTrade(villager, 7, ModItems.CHAIN_SEAL, 1, tierArmor(class_1802.field_8283, "Yelmo de Malla II", 2));
            addTierTrade(villager, 14, ModItems.CHAIN_SEAL, 1, tierArmor(class_1802.field_8873, "Coraza de Malla II", 2));
            addTierTrade(villager, 12, ModItems.CHAIN_SEAL, 1, tierArmor(class_1802.field_8218, "Grebas de Malla II", 2));
            addTierTrade(villager, 7, ModItems.CHAIN_SEAL, 1, tierArmor(class_1802.field_8313, "Botas de Malla II", 2));
            addTierTrade(villager, 8, ModItems.GOLD_SEAL, 1, tierArmor(class_1802.field_8862, "Corona Áurea III", 3));
            addTierTrade(villager, 16, ModItems.GOLD_SEAL, 1, tierArmor(class_1802.field_8678, "Coraza Áurea III", 3));
            addTierTrade(villager, 14, ModItems.GOLD_SEAL, 1, tierArmor(class_1802.field_8416, "Grebas Áureas III", 3));
            addTierTrade(villager, 8, ModItems.GOLD_SEAL, 1, tierArmor(class_1802.field_8753, "Botas Áureas III", 3));
            addTierTrade(villager, 10, ModItems.IRON_SEAL, 1, tierArmor(class_1802.field_8743, "Yelmo de Hierro IV", 4));
            addTierTrade(villager, 20, ModItems.IRON_SEAL, 1, tierArmor(class_1802.field_8523, "Coraza de Hierro IV", 4));
            addTierTrade(villager, 17, ModItems.IRON_SEAL, 1, tierArmor(class_1802.field_8396, "Grebas de Hierro IV", 4));
            addTierTrade(villager, 10, ModItems.IRON_SEAL, 1, tierArmor(class_1802.field_8660, "Botas de Hierro IV", 4));
            addTierTrade(villager, 18, ModItems.DIAMOND_SEAL, 1, tierArmor(class_1802.field_8805, "Visor de Diamante V", 5));
            addTierTrade(villager, 34, ModItems.DIAMOND_SEAL, 1, tierArmor(class_1802.field_8058, "Coraza de Diamante V", 5));
            addTierTrade(villager, 30, ModItems.DIAMOND_SEAL, 1, tierArmor(class_1802.field_8348, "Grebas de Diamante V", 5));
            addTierTrade(villager, 18, ModItems.DIAMOND_SEAL, 1, tierArmor(class_1802.field_8285, "Botas de Diamante V", 5));
            addTierTrade(villager, 28, ModItems.NETHERITE_SEAL, 1, tierArmor(class_1802.field_22027, "Corona de Netherita VI", 6));
            addTierTrade(villager, 52, ModItems.NETHERITE_SEAL, 1, tierArmor(class_1802.field_22028, "Coraza de Netherita VI", 6));
            addTierTrade(villager, 46, ModItems.NETHERITE_SEAL, 1, tierArmor(class_1802.field_22029, "Grebas de Netherita VI", 6));
            addTierTrade(villager, 28, ModItems.NETHERITE_SEAL, 1, tierArmor(class_1802.field_22030, "Botas de Netherita VI", 6));
        }
    }

    /**
     * Maps tier to BalancedGear.armor arguments. Protection equals the tier for 1 to 5 and is 6
     * otherwise, unbreaking follows 7, 7, 8, 8, 9, 10 for tiers 1 to 6, and the last flag turns
     * true from tier 6. Tier 4 gives 4, 8 and false, while a tier of 0 or less takes both
     * defaults, 6 and 10, with false.
     */
    private static class_1799 tierArmor(class_1792 item, String name, int tier) {
        int protection = switch (tier) { case 1 -> 1; case 2 -> 2; case 3 -> 3; case 4 -> 4; case 5 -> 5; default -> 6; };
        int unbreaking = switch (tier) { case 1 -> 7; case 2 -> 7; case 3 -> 8; case 4 -> 8; case 5 -> 9; default -> 10; };
        return BalancedGear.armor(item, name, tier, protection, unbreaking, tier >= 6);
    }

    /**
     * The player gives resourceCount of resource and receives coinReward coins, with the same
     * trailing 999, 0, 0.0F as the coin trades.
     */
    private static void addSellTrade(class_1646 villager, class_1792 resource, int resourceCount, int coinReward) {
        villager.method_8264().add(new class_1914(new class_1799(resource, resourceCount), new class_1799(ModItems.GUILD_COIN, coinReward), 999, 0, 0.0F));
    }

    /**
     * Single-input trade: price coins for result, with the shared 999 limit.
     */
    private static void addCoinTrade(class_1646 villager, int price, class_1799 result) {
        villager.method_8264().add(new class_1914(new class_1799(ModItems.GUILD_COIN, price), result, 999, 0, 0.0F));
    }

    /**
     * Same as addCoinTrade except for the limit of 1.
     */
    private static void addLimitedCoinTrade(class_1646 villager, int price, class_1799 result) {
        villager.method_8264().add(new class_1914(new class_1799(ModItems.GUILD_COIN, price), result, 1, 0, 0.0F));
    }

    /**
     * Two-input trade: coinPrice coins plus sealCount of seal for result.
     */
    private static void addTierTrade(class_1646 villager, int coinPrice, class_1792 seal, int sealCount, class_1799 result) {
        villager.method_8264().add(new class_1914(new class_1799(ModItems.GUILD_COIN, coinPrice), new class_1799(seal, sealCount), result, 999, 0, 0.0F));
    }

    /**
     * Two-input trade like addTierTrade, limited to one use.
     */
    private static void addLimitedTierTrade(class_1646 villager, int coinPrice, class_1792 requiredItem, int requiredCount, class_1799 result) {
        villager.method_8264().add(new class_1914(new class_1799(ModItems.GUILD_COIN, coinPrice), new class_1799(requiredItem, requiredCount), result, 1, 0, 0.0F));
    }

    /**
     * Names the stack and applies enchantment at level, then field_9119 at level capped at 3:
     * level 5 gives 3 and level 2 gives 2.
     */
    private static class_1799 enchantedWeapon(class_1792 item, String name, class_1887 enchantment, int level) {
        class_1799 stack = new class_1799(item);
        stack.method_7977(class_2561.method_43470(name));
        stack.method_7978(enchantment, level);
        stack.method_7978(class_1893.field_9119, Math.min(3, level));
        return stack;
    }

    /**
     * Wraps a single class_1889 entry into a book stack through class_1772.method_7808.
     */
    private static class_1799 enchantedBook(class_1887 enchantment, int level) {
        return class_1772.method_7808(new class_1889(enchantment, level));
    }

    /**
     * Names the stack and applies field_9111 at protectionLevel and field_9119 at unbreakingLevel.
     */
    private static class_1799 leveledArmor(class_1792 item, String name, int protectionLevel, int unbreakingLevel) {
        class_1799 stack = new class_1799(item);
        stack.method_7977(class_2561.method_43470(name));
        stack.method_7978(class_1893.field_9111, protectionLevel);
        stack.method_7978(class_1893.field_9119, unbreakingLevel);
        return stack;
    }

    /**
     * Spawns regular mobs and three bosses one block above the room centres used by
     * buildMineDungeon (z 48, 73, 126, 170, 195, 246, 292, 318 and 372). Moving a room there means
     * moving its offset here too.
     */
    private static void spawnDungeonMobs(class_3218 world, class_2338 origin) {
        class_2338 roomOne = origin.method_10069(0, 1, 48);
        spawnMob(world, roomOne.method_10069(-4, 0, -3), class_1299.field_6084, "Araña del Eco");
        spawnMob(world, roomOne.method_10069(4, 0, 3), class_1299.field_6084, "Araña del Eco");
        spawnMob(world, roomOne.method_10069(-3, 0, 4), class_1299.field_6084, "Araña del Eco");

        class_2338 roomTwo = origin.method_10069(0, 1, 73);
        spawnMob(world, roomTwo.method_10069(-5, 0, -4), class_1299.field_6051, "Minero Corrompido");
        spawnMob(world, roomTwo.method_10069(5, 0, -4), class_1299.field_6051, "Minero Corrompido");
        spawnMob(world, roomTwo.method_10069(-5, 0, 4), class_1299.field_6137, "Arquero Sepultado");
        spawnMob(world, roomTwo.method_10069(5, 0, 4), class_1299.field_6137, "Arquero Sepultado");

        // Boss stats go up by stage: 120 health and 12 attack here, then 160 and 14, then 220 and
        // 16.
        spawnBoss(world, origin.method_10069(0, 1, 126), class_1299.field_6134, "Gorvak, el Minero Sepultado", 120.0D, 12.0D);

        class_2338 roomThree = origin.method_10069(0, 1, 170);
        // Four corners at +/-4 plus the centre, all the same type and name.
        for (int[] p : new int[][] {{-4, -4}, {4, -4}, {-4, 4}, {4, 4}, {0, 0}}) {
            spawnMob(world, roomThree.method_10069(p[0], 0, p[1]), class_1299.field_6125, "Escarabajo Ferrita");
        }

        class_2338 roomFour = origin.method_10069(0, 1, 195);
        spawnMob(world, roomFour.method_10069(-5, 0, -4), class_1299.field_6071, "Guardián de la Veta");
        spawnMob(world, roomFour.method_10069(5, 0, -4), class_1299.field_6071, "Guardián de la Veta");
        spawnMob(world, roomFour.method_10069(-5, 0, 4), class_1299.field_6137, "Arquero Sepultado");
        spawnMob(world, roomFour.method_10069(5, 0, 4), class_1299.field_6137, "Arquero Sepultado");

        spawnBoss(world, origin.method_10069(0, 1, 246), class_1299.field_6079, "Arachne, la Tejedora de Hierro", 160.0D, 14.0D);

        class_2338 roomFive = origin.method_10069(0, 1, 292);
        spawnMob(world, roomFive.method_10069(-4, 0, -4), class_1299.field_6076, "Centinela del Vacío");
        spawnMob(world, roomFive.method_10069(4, 0, -4), class_1299.field_6076, "Centinela del Vacío");
        spawnMob(world, roomFive.method_10069(-4, 0, 4), class_1299.field_6091, "Centinela del Vacío");
        spawnMob(world, roomFive.method_10069(4, 0, 4), class_1299.field_6091, "Centinela del Vacío");

        class_2338 roomSix = origin.method_10069(0, 1, 318);
        spawnMob(world, roomSix.method_10069(-5, 0, -4), class_1299.field_6117, "Centinela del Vacío");
        spawnMob(world, roomSix.method_10069(5, 0, -4), class_1299.field_6117, "Centinela del Vacío");
        spawnMob(world, roomSix.method_10069(-5, 0, 4), class_1299.field_6084, "Araña del Eco");
        spawnMob(world, roomSix.method_10069(5, 0, 4), class_1299.field_6084, "Araña del Eco");

        spawnBoss(world, origin.method_10069(0, 1, 372), class_1299.field_6090, "Morn, Guardián del Núcleo", 220.0D, 16.0D);
    }

    /**
     * Spawns a boss facing yaw 180 and overrides the base values of the field_23716 and
     * field_23721 attributes when the entity has them; an attribute that is missing is skipped.
     * method_6033 gets maxHealth only after the attribute change, so it is called against the new
     * value.
     */
    private static void spawnBoss(class_3218 world, class_2338 pos, class_1299<? extends class_1308> type, String name, double maxHealth, double attackDamage) {
        class_1308 boss = type.method_5883(world);
        if (boss == null) return;
        boss.method_5725(pos, 180.0F, 0.0F);
        boss.method_5665(class_2561.method_43470(name));
        boss.method_5880(true);
        boss.method_5971();
        boss.method_5834(true);
        class_1324 health = boss.method_5996(class_5134.field_23716);
        if (health != null) health.method_6192(maxHealth);
        class_1324 attack = boss.method_5996(class_5134.field_23721);
        if (attack != null) attack.method_6192(attackDamage);
        boss.method_6033((float) maxHealth);
        world.method_8649(boss);
    }

    /**
     * Like spawnBoss but without attribute changes, method_5880 or method_5834, and facing yaw 0;
     * a null from method_5883 spawns nothing.
     */
    private static void spawnMob(class_3218 world, class_2338 pos, class_1299<? extends class_1308> type, String name) {
        class_1308 mob = type.method_5883(world);
        if (mob == null) return;
        mob.method_5725(pos, 0.0F, 0.0F);
        mob.method_5665(class_2561.method_43470(name));
        mob.method_5971();
        world.method_8649(mob);
    }

    /**
     * Discards villagers in a box built by class_238.method_30048 from the origin's centre with
     * 160, 60, 160. The query keeps villagers that pass method_16914 or carry the
     * grietas_settlement_npc tag. Tagged ones are discarded at once, and the rest only when the
     * name exactly equals a SETTLEMENT_NPCS entry, so other named villagers in the box stay.
     */
    private static void removeOldSettlementNpcs(class_3218 world, class_2338 origin) {
        class_238 area = class_238.method_30048(origin.method_46558(), 160.0D, 60.0D, 160.0D);
        for (class_1646 villager : world.method_18023(class_1299.field_6077, area, entity -> entity.method_16914() || entity.method_5752().contains("grietas_settlement_npc"))) {
            if (villager.method_5752().contains("grietas_settlement_npc")) {
                villager.method_31472();
                continue;
            }
            String name = villager.method_5797().getString();
            for (String settlementNpc : SETTLEMENT_NPCS) {
                if (settlementNpc.equals(name)) {
                    villager.method_31472();
                    break;
                }
            }
        }
    }

    /**
     * Discards every class_1308 in the box from (-40, -24, 30) to (40, 48, DungeonLayout.finalZ()
     * + 35) relative to origin; the predicate accepts every entity, with no tag or name test.
     */
    private static void removeOldDungeonMobs(class_3218 world, class_2338 origin) {
        class_238 area = new class_238(origin.method_10069(-40, -24, 30), origin.method_10069(40, 48, DungeonLayout.finalZ() + 35));
        for (class_1308 mob : world.method_8390(class_1308.class, area, entity -> true)) {
            mob.method_31472();
        }
    }

    /**
     * Writes the marker pair both finders test for: field_23261 one below origin and field_10205
     * two below. A finder matches the upper block and returns the position one above it, which is
     * origin again.
     */
    private static void markSettlement(class_3218 world, class_2338 origin) {
        world.method_8501(origin.method_10074(), class_2246.field_23261.method_9564());
        world.method_8501(origin.method_10087(2), class_2246.field_10205.method_9564());
    }

    /**
     * Public entry to findSettlementCenter, with the same radius rules.
     */
    public static class_2338 locateSettlement(class_3218 world, class_2338 origin, int radius) {
        return findSettlementCenter(world, origin, radius);
    }

    /**
     * Searches the square first with the radius capped at 96; a hit, or any radius of 96 or less,
     * ends the search there. Otherwise it scans a strip 61 wide and 33 high toward -z, one slice
     * per distance from 1 to radius, and returns the first hit, the nearest along z rather than
     * overall. A radius of 1700 costs up to 193 * 193 * 25 = 931,225 reads in the square and 1700
     * * 61 * 33 = 3,422,100 in the strip.
     */
    private static class_2338 findSettlementCenter(class_3218 world, class_2338 origin, int radius) {
        class_2338 nearby = findSettlementInSquare(world, origin, Math.min(radius, 96));
        if (nearby != null || radius <= 96) return nearby;
        // Farther out, scan a strip straight towards -z from the origin.
        class_2338.class_2339 mutable = new class_2338.class_2339();
        // Distance grows from 1, so slices nearer the origin are tested first; within a slice x
        // runs from -30 before y.
        for (int distance = 1; distance <= radius; distance++) {
            for (int x = -30; x <= 30; x++) for (int y = -16; y <= 16; y++) {
                mutable.method_10103(origin.method_10263() + x, origin.method_10264() + y, origin.method_10260() - distance);
                // Same pair test as findSettlementInSquare, and the result is one above the match,
                // the settlement origin.
                if (world.method_8320(mutable).method_27852(class_2246.field_23261) && world.method_8320(mutable.method_10074()).method_27852(class_2246.field_10205)) {
                    return mutable.method_10062().method_10084();
                }
            }
        }
        return null;
    }

    /**
     * Reads every block in a (2r + 1) by (2r + 1) square at 25 heights, y -12 to 12, and keeps the
     * marker nearest by squared 3D distance. The distances are long, so squares of large offsets
     * do not overflow. The strict < keeps the first of equally near matches, and null comes back
     * when nothing matches.
     */
    private static class_2338 findSettlementInSquare(class_3218 world, class_2338 origin, int radius) {
        class_2338.class_2339 mutable = new class_2338.class_2339();
        class_2338 best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) for (int y = -12; y <= 12; y++) {
            mutable.method_10103(origin.method_10263() + x, origin.method_10264() + y, origin.method_10260() + z);
            if (world.method_8320(mutable).method_27852(class_2246.field_23261) && world.method_8320(mutable.method_10074()).method_27852(class_2246.field_10205)) {
                long dx = mutable.method_10263() - origin.method_10263();
                long dy = mutable.method_10264() - origin.method_10264();
                long dz = mutable.method_10260() - origin.method_10260();
                long distance = dx * dx + dy * dy + dz * dz;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    // The mutable position keeps moving as the loop runs, so the kept result is
                    // taken through method_10062 before stepping one up.
                    best = mutable.method_10062().method_10084();
                }
            }
        }
        return best;
    }

    /**
     * Handler for grietas reconstruir. It needs generated stored state and uses the stored origin,
     * then repeats generateAt's build sequence, except that only villagers are removed first.
     * Afterwards it rebuilds each chapter dungeon that existed before and resets its encounters.
     * The player waits 50 blocks above the origin and is then sent to
     * GrandGuildExpansion.guildReturnPoint. Returns 1 on completion and 0 for a non-player source
     * or ungenerated state.
     */
    private static int rebuildSettlement(class_2168 source) {
        class_3222 player = getPlayer(source);
        if (player == null) return 0;
        class_3218 world = player.method_51469();
        SettlementWorldState state = SettlementWorldState.get(world);
        // Rebuilding uses only the stored origin; without generated state the command stops
        // instead of searching for markers.
        if (!state.isGenerated()) {
            source.method_9213(class_2561.method_43470("No hay un asentamiento generado en este mundo."));
            return 0;
        }

        class_2338 origin = state.getOrigin();
        // Indexed by chapter id starting at 1, with slot 0 unused; 12 slots hold ids up to 11, so
        // DungeonLayout.CHAPTER_COUNT must stay at or below that.
        boolean[] generated = new boolean[12];
        int generatedCount = 0;
        // Which chapters exist is read before BookOnePrototype.build runs, so the list reflects
        // the world as it was before this rebuild.
        for (int id = 1; id <= DungeonLayout.CHAPTER_COUNT; id++) {
            generated[id] = BookOnePrototype.isGenerated(world, origin, id);
            if (generated[id]) generatedCount++;
        }

        // Keep the player well above the settlement while it is rebuilt.
        player.method_5859(origin.method_10263() + 0.5, origin.method_10264() + 50.0, origin.method_10260() + 0.5);
        // resetForRebuild is called before any block or entity in the settlement is changed.
        V2PrototypeRuntime.resetForRebuild();
        removeOldSettlementNpcs(world, origin);
        GrandGuildExpansion.build(world, origin);
        BookOnePrototype.build(world, origin);
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 0), "Brom el Herrero", class_3852.field_17065, 0);
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 1), "Mira la Alquimista", class_3852.field_17055, 1);
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 2), "Tarek el Mercader", class_3852.field_17059, 2);
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 3), "Elena la Cronista", class_3852.field_17060, 3);
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 4), "Maestre Aldren", class_3852.field_17054, 4);
        spawnMerchant(world, GrandGuildExpansion.merchantPosition(origin, 5), "Lyra la Armera", class_3852.field_17052, 5);
        placePersonalEnderChest(world, GrandGuildExpansion.personalEnderChest(origin));
        markSettlement(world, origin);
        // Only chapters recorded as generated before the rebuild get rebuildDungeon and an
        // encounter reset.
        for (int id = 1; id <= DungeonLayout.CHAPTER_COUNT; id++) {
            if (generated[id]) {
                BookOnePrototype.rebuildDungeon(world, origin, id);
                state.resetChapterEncounters(Math.min(DungeonLayout.CHAPTER_COUNT, id));
            }
        }

        class_2338 destination = GrandGuildExpansion.guildReturnPoint(origin);
        // The player is moved only after all building, onto the rebuilt return point's block
        // centre.
        player.method_5859(destination.method_10263() + 0.5, destination.method_10264(), destination.method_10260() + 0.5);
        // Copied into an effectively final local because the feedback lambda cannot capture
        // generatedCount, which the loop modified.
        int rebuilt = generatedCount;
        source.method_9226(() -> class_2561.method_43470("Actualización alpha.13 aplicada: gremio reconstruido y " + rebuilt + " mazmorra(s) visitada(s) reorganizada(s)."), true);
        return 1;
    }

    /**
     * Finds the settlement by searching up to 1700 blocks from the player instead of reading
     * SettlementWorldState, then removes mobs in the dungeon box and reruns BookOnePrototype.build
     * without touching merchants or the marker. Returns 0 with an error when no marker pair is
     * found.
     */
    private static int rebuildDungeon(class_2168 source) {
        class_3222 player = getPlayer(source);
        if (player == null) return 0;
        class_3218 world = player.method_51469();
        class_2338 origin = findSettlementCenter(world, player.method_24515(), 1700);
        if (origin == null) {
            source.method_9213(class_2561.method_43470("No se encontró el asentamiento cerca."));
            return 0;
        }
        // Mobs are removed before the build, in the same order generateAt uses.
        removeOldDungeonMobs(world, origin);
        BookOnePrototype.build(world, origin);
        source.method_9226(() -> class_2561.method_43470("Libro I reconstruido: once minas laberínticas, dos arenas y una sala de jefe por mazmorra."), false);
        return 1;
    }

    /**
     * Handler for grietas verificar. It reads the stored origin, collects the checks from
     * GrandGuildExpansion and BookOnePrototype, tests one arena block and counts merchants, then
     * prints one status line per check. It returns 1 only when all five checks pass, and otherwise
     * sends an error and returns 0.
     */
    private static int verifyDungeon(class_2168 source) {
        class_3222 player = getPlayer(source);
        if (player == null) return 0;
        class_3218 world = player.method_51469();
        SettlementWorldState state = SettlementWorldState.get(world);
        if (!state.isGenerated()) {
            source.method_9213(class_2561.method_43470("Última Llama todavía no está generada. Espera unos segundos después de entrar al mundo nuevo."));
            return 0;
        }
        class_2338 origin = state.getOrigin();
        boolean guildComplete = GrandGuildExpansion.verifyGuildStructure(world, origin);
        boolean fountainContained = GrandGuildExpansion.fountainIsContained(world, origin);
        boolean dungeonsComplete = BookOnePrototype.verify(world, origin);
        // The arena counts as ready when field_10582 sits 32 blocks toward -z and one up from
        // BookOnePrototype.infiniteCenter(origin).
        boolean infiniteArenaReady = world.method_8320(BookOnePrototype.infiniteCenter(origin).method_10069(0, 1, -32)).method_27852(class_2246.field_10582);
        // This box, 190 by 70 by 190 around the origin's centre, is larger than the one
        // removeOldSettlementNpcs clears.
        class_238 merchantArea = class_238.method_30048(origin.method_46558(), 190.0D, 70.0D, 190.0D);
        int merchants = 0;
        int merchantsWithOffers = 0;
        // Only villagers passing method_16914 are queried, and the tag is not checked. The count
        // is of entities, not distinct names, so two villagers with the same listed name count
        // twice, and a listed villager with an empty trade list counts toward merchants but not
        // merchantsWithOffers.
        for (class_1646 villager : world.method_18023(class_1299.field_6077, merchantArea, class_1297::method_16914)) {
            String name = villager.method_5797().getString();
            boolean expected = false;
            for (String merchantName : SETTLEMENT_NPCS) if (merchantName.equals(name)) expected = true;
            if (!expected) continue;
            merchants++;
            if (!villager.method_8264().isEmpty()) merchantsWithOffers++;
        }
        // Both counts must be exactly 6, so a seventh matching villager makes this false.
        boolean merchantsReady = merchants == 6 && merchantsWithOffers == 6;

        // Effectively final copies, needed by the feedback lambdas below.
        int merchantCount = merchants;
        int merchantOfferCount = merchantsWithOffers;
        source.method_9226(() -> class_2561.method_43470("Gremio y residencias: " + (guildComplete ? "CORRECTOS" : "INCOMPLETOS")), false);
        source.method_9226(() -> class_2561.method_43470("Fuente contenida: " + (fountainContained ? "SÍ" : "NO")), false);
        source.method_9226(() -> class_2561.method_43470("Comerciantes funcionales: " + merchantOfferCount + "/6 (entidades: " + merchantCount + ")"), false);
        source.method_9226(() -> class_2561.method_43470("Arena Infinita: " + (infiniteArenaReady ? "LISTA" : "INCOMPLETA") + " · decisión cada 3 oleadas activada"), false);
        source.method_9226(() -> class_2561.method_43470("Mazmorras visitadas: " + (dungeonsComplete ? "ESTRUCTURA VÁLIDA" : "ESTRUCTURA INCOMPLETA")), false);
        boolean complete = guildComplete && fountainContained && merchantsReady && infiniteArenaReady && dungeonsComplete;
        if (!complete) {
            source.method_9213(class_2561.method_43470("La instalación o la generación está incompleta. Conserva latest.log y usa un mundo nuevo para repetir la prueba."));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Verificación v2.0-alpha.9 completada sin fallos estructurales."), false);
        return 1;
    }

    /**
     * Reapplies trades to named villagers in a 160 by 60 by 160 box around the player's position,
     * considering only those passing method_16914. configureOffers replaces rather than adds, so
     * repeating the command leaves the same lists. Returns 1 when at least one villager matched
     * and 0 otherwise.
     */
    private static int repairMerchants(class_2168 source) {
        class_3222 player = getPlayer(source);
        if (player == null) return 0;
        class_3218 world = player.method_51469();
        class_238 area = class_238.method_30048(player.method_19538(), 160.0D, 60.0D, 160.0D);
        int repaired = 0;
        for (class_1646 villager : world.method_18023(class_1299.field_6077, area, class_1297::method_16914)) {
            String name = villager.method_5797().getString();
            // Must stay in step with the shop numbers passed to spawnMerchant; -1 marks a name
            // that is not a merchant, and that villager is skipped.
            int shop = switch (name) {
                case "Brom el Herrero" -> 0;
                case "Mira la Alquimista" -> 1;
                case "Tarek el Mercader" -> 2;
                case "Elena la Cronista" -> 3;
                case "Maestre Aldren" -> 4;
                case "Lyra la Armera" -> 5;
                default -> -1;
            };
            if (shop >= 0) {
                configureOffers(villager, shop);
                repaired++;
            }
        }
        int count = repaired;
        source.method_9226(() -> class_2561.method_43470("Comerciantes actualizados: " + count + ". Pociones apilables, colores distintos y equipo por sellos de jefe."), false);
        return repaired > 0 ? 1 : 0;
    }
}
