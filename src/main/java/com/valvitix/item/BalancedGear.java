/*
 * Builds enchanted armor, melee weapon, bow and shield stacks for a tiered gear scheme, and turns
 * the tier numbers stored on them into damage multipliers. The builders name the stack in a tier
 * color and add enchantments. They then write a marker and a tier integer into the stack tag and
 * replace the lore with JSON text lines. The markBoss methods add a chapter integer and append
 * more lore, so they must run after a builder. The readers pull the integers back out, and the
 * multipliers pass them through the fixed per-tier tables below.
 */
package com.valvitix.item;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;

public final class BalancedGear {
	private BalancedGear() {}

	public static final String ARMOR_TIER_KEY = "GrietasArmorTier";
	public static final String WEAPON_TIER_KEY = "GrietasWeaponTier";
	public static final String GEAR_MARKER_KEY = "GrietasBalancedGear";
	public static final String BOSS_WEAPON_CHAPTER_KEY = "GrietasBossWeaponChapter";
	public static final String BOSS_ARMOR_CHAPTER_KEY = "GrietasBossArmorChapter";

	/**
	 * Each enchantment is added only when its level is positive, or for mending when true. The
	 * lore figures depend on tier alone: tier 12 armor advertises 49% reduction and 14 hearts
	 * whatever enchantments are passed.
	 */
	public static class_1799 armor(
		class_1792 item,
		String name,
		int tier,
		int protection,
		int unbreaking,
		boolean mending
	) {
		class_1799 stack = new class_1799(item);
		stack.method_7977(class_2561.method_43470(name)
			.method_27695(tierColor(tier), class_124.field_1067));
		if (protection > 0) {
			stack.method_7978(class_1893.field_9111, protection);
		}
		if (unbreaking > 0) {
			stack.method_7978(class_1893.field_9119, unbreaking);
		}
		if (mending) {
			stack.method_7978(class_1893.field_9101, 1);
		}

		// Armor stores its tier under ARMOR_TIER_KEY, while weapon and bow use WEAPON_TIER_KEY,
		// which is how the two multiplier methods tell armor from weapons.
		class_2487 tag = stack.method_7948();
		tag.method_10556(GEAR_MARKER_KEY, true);
		tag.method_10569(ARMOR_TIER_KEY, tier);
		// setLore discards any lore already present, so boss lore has to be appended after this
		// call, not before it.
		setLore(
			stack,
			jsonLine("Rareza: " + rarityName(tier), rarityColorName(tier)),
			jsonLine("Nivel de armadura: " + tier + " — " + armorTierName(tier), "gray"),
			jsonLine("Reducción adicional por pieza equipada: hasta " + armorReductionPercent(tier) + "%", "aqua"),
			jsonLine("Habilidad activa con una pieza: +" + extraHearts(tier) + " corazones", "red"),
			jsonLine(
				"Protección: " + roman(protection) + "  |  Irrompibilidad: " + roman(unbreaking),
				"blue"
			),
			jsonLine("Desgaste reducido: Irrompibilidad " + roman(unbreaking), "green"),
			jsonLine("Reparación: " + repairMaterialName(tier), "yellow")
		);
		return stack;
	}

	/**
	 * Same steps as armor, with sharpness in place of protection. For example, tier 4 shows
	 * round((1.38 - 1) × 100) = +38% bonus.
	 */
	public static class_1799 weapon(
		class_1792 item,
		String name,
		int tier,
		int sharpness,
		int unbreaking,
		boolean mending
	) {
		class_1799 stack = new class_1799(item);
		stack.method_7977(class_2561.method_43470(name)
			.method_27695(tierColor(tier), class_124.field_1067));
		if (sharpness > 0) {
			stack.method_7978(class_1893.field_9118, sharpness);
		}
		if (unbreaking > 0) {
			stack.method_7978(class_1893.field_9119, unbreaking);
		}
		if (mending) {
			stack.method_7978(class_1893.field_9101, 1);
		}

		class_2487 tag = stack.method_7948();
		tag.method_10556(GEAR_MARKER_KEY, true);
		tag.method_10569(WEAPON_TIER_KEY, tier);
		setLore(
			stack,
			jsonLine("Rareza: " + rarityName(tier), rarityColorName(tier)),
			jsonLine("Nivel de arma: " + tier, "gray"),
			jsonLine("Potencia adicional: +" + weaponBonusPercent(tier) + "%", "red"),
			jsonLine("Filo: " + roman(sharpness) + "  |  Irrompibilidad: " + roman(unbreaking), "blue"),
			jsonLine("Desgaste reducido: Irrompibilidad " + roman(unbreaking), "green")
		);
		return stack;
	}

	/**
	 * The tier goes under the weapon key, so a bow feeds outgoingDamageMultiplier exactly as a
	 * sword does.
	 */
	public static class_1799 bow(
		class_1792 item,
		String name,
		int tier,
		int power,
		int unbreaking,
		boolean mending
	) {
		class_1799 stack = new class_1799(item);
		stack.method_7977(class_2561.method_43470(name)
			.method_27695(tierColor(tier), class_124.field_1067));
		if (power > 0) {
			stack.method_7978(class_1893.field_9103, power);
		}
		if (unbreaking > 0) {
			stack.method_7978(class_1893.field_9119, unbreaking);
		}
		if (mending) {
			stack.method_7978(class_1893.field_9101, 1);
		}

		class_2487 tag = stack.method_7948();
		tag.method_10556(GEAR_MARKER_KEY, true);
		tag.method_10569(WEAPON_TIER_KEY, tier);
		// The Unbreakable flag is set on top of any unbreaking level, and the lore lists only
		// power.
		tag.method_10556("Unbreakable", true);
		setLore(
			stack,
			jsonLine("Rareza: " + rarityName(tier), rarityColorName(tier)),
			jsonLine("Nivel de arma a distancia: " + tier, "gray"),
			jsonLine("Potencia adicional: +" + weaponBonusPercent(tier) + "%", "red"),
			jsonLine("Poder: " + roman(power), "blue"),
			jsonLine("Indestructible", "aqua")
		);
		return stack;
	}

	/**
	 * Writes no marker or tier key, so every reader returns 0 for this stack and both multipliers
	 * give 1.0.
	 */
	public static class_1799 shield() {
		class_1799 stack = new class_1799(class_1802.field_8255);
		stack.method_7977(class_2561.method_43470("Escudo del Gremio")
			.method_27695(class_124.field_1075, class_124.field_1067));
		stack.method_7948().method_10556("Unbreakable", true);
		setLore(
			stack,
			jsonLine("Indestructible", "aqua"),
			jsonLine("Equipo básico de Taller Ceniza", "dark_purple")
		);
		return stack;
	}

	/**
	 * Leaves the tier and existing lore untouched. Chapters without a case in
	 * activationInstruction, such as 3 or 4, get the generic instruction line.
	 */
	public static class_1799 markBossWeapon(class_1799 stack, int chapter, String name) {
		stack.method_7948().method_10569(BOSS_WEAPON_CHAPTER_KEY, chapter);
		appendLore(
			stack,
			jsonLine("Habilidad única: " + name, "light_purple"),
			jsonLine(activationInstruction(chapter), "dark_purple"),
			jsonLine("Cada reliquia conserva una habilidad distinta", "aqua")
		);
		return stack;
	}

	public static class_1799 markBossArmor(class_1799 stack, int chapter, String name) {
		stack.method_7948().method_10569(BOSS_ARMOR_CHAPTER_KEY, chapter);
		appendLore(
			stack,
			jsonLine("Afinidad de conjunto: " + name, "light_purple"),
			jsonLine("Se activa con una sola pieza de este conjunto", "dark_purple"),
			jsonLine("Cada jefe otorga una afinidad diferente", "aqua")
		);
		return stack;
	}

	/**
	 * Each reader returns 0 for an empty stack or one with no tag, and a tag missing the key also
	 * reads 0, so 0 always means unmarked.
	 */
	public static int bossWeaponChapter(class_1799 stack) {
		return stack.method_7960() || !stack.method_7985() ? 0 : stack.method_7969().method_10550(BOSS_WEAPON_CHAPTER_KEY);
	}

	public static int bossArmorChapter(class_1799 stack) {
		return stack.method_7960() || !stack.method_7985() ? 0 : stack.method_7969().method_10550(BOSS_ARMOR_CHAPTER_KEY);
	}

	public static int armorTier(class_1799 stack) {
		return stack.method_7960() || !stack.method_7985() ? 0 : stack.method_7969().method_10550(ARMOR_TIER_KEY);
	}

	public static int weaponTier(class_1799 stack) {
		return stack.method_7960() || !stack.method_7985() ? 0 : stack.method_7969().method_10550(WEAPON_TIER_KEY);
	}

	/**
	 * Only pieces with a positive armor tier count, and the set is rated by its lowest tier.
	 * Reduction scales with how many of four slots are filled, plus 0.7% per protection level up
	 * to 14%, and the result is floored at 0.42. Example: two pieces at lowest tier 5 with 8
	 * protection give 1 - 0.19 × 0.5 - 0.056 = 0.849. Four tier 12 pieces with 20 protection give
	 * 0.37, which is clamped to 0.42.
	 */
	public static float incomingDamageMultiplier(Iterable<class_1799> armor) {
		int pieces = 0;
		int lowestTier = Integer.MAX_VALUE;
		int totalProtection = 0;
		for (class_1799 stack : armor) {
			int tier = armorTier(stack);
			if (tier <= 0) {
				continue;
			}
			pieces++;
			lowestTier = Math.min(lowestTier, tier);
			totalProtection += class_1890.method_8222(stack)
				.getOrDefault(class_1893.field_9111, 0);
		}
		if (pieces == 0) {
			return 1.0F;
		}

		// A tier above 12 hits the table default of 1.0 and so adds no tier reduction.
		float tierReduction = 1.0F - armorTierMultiplier(lowestTier);
		float partialReduction = tierReduction * (pieces / 4.0F);
		float protectionReduction = Math.min(0.14F, totalProtection * 0.007F);
		return Math.max(0.42F, 1.0F - partialReduction - protectionReduction);
	}

	/**
	 * Adds 4% per level of the higher of sharpness and power, so swords and bows share one
	 * formula. For example, tier 5 with sharpness 4 gives 1.54 × 1.16 ≈ 1.786.
	 */
	public static float outgoingDamageMultiplier(class_1799 stack) {
		int tier = weaponTier(stack);
		if (tier <= 0) {
			return 1.0F;
		}
		int enchantLevel = Math.max(
			class_1890.method_8225(class_1893.field_9118, stack),
			class_1890.method_8225(class_1893.field_9103, stack)
		);
		return weaponTierMultiplier(tier) * (1.0F + enchantLevel * 0.04F);
	}

	/**
	 * For example, tier 5 gives round(0.19 × 100) = 19, and tiers outside 1 to 12 give 0.
	 */
	public static int armorReductionPercent(int tier) {
		return Math.round((1.0F - armorTierMultiplier(tier)) * 100.0F);
	}

	public static int weaponBonusPercent(int tier) {
		return Math.round((weaponTierMultiplier(tier) - 1.0F) * 100.0F);
	}

	/**
	 * Two hearts per tier, capped at 14, so tiers 7 and up show 14 and zero or negative tiers show
	 * 0.
	 */
	public static int extraHearts(int tier) {
		return Math.max(0, Math.min(14, tier * 2));
	}

	/**
	 * Lower values mean less damage taken. Any tier outside 1 to 12 maps to 1.0, which gives no
	 * reduction, and the same default holds in the weapon table below.
	 */
	private static float armorTierMultiplier(int tier) {
		return switch (tier) {
			case 1 -> 0.98F;
			case 2 -> 0.94F;
			case 3 -> 0.90F;
			case 4 -> 0.86F;
			case 5 -> 0.81F;
			case 6 -> 0.76F;
			case 7 -> 0.71F;
			case 8 -> 0.67F;
			case 9 -> 0.63F;
			case 10 -> 0.59F;
			case 11 -> 0.55F;
			case 12 -> 0.51F;
			default -> 1.0F;
		};
	}

	private static float weaponTierMultiplier(int tier) {
		return switch (tier) {
			case 1 -> 1.00F;
			case 2 -> 1.12F;
			case 3 -> 1.24F;
			case 4 -> 1.38F;
			case 5 -> 1.54F;
			case 6 -> 1.72F;
			case 7 -> 1.90F;
			case 8 -> 2.08F;
			case 9 -> 2.26F;
			case 10 -> 2.44F;
			case 11 -> 2.62F;
			case 12 -> 2.82F;
			default -> 1.0F;
		};
	}

	private static String activationInstruction(int chapter) {
		return switch (chapter) {
			case 1 -> "Clic derecho: embestida en suelo o aire";
			case 2 -> "Clic derecho: seda tóxica en 10 bloques, incluso contra no-muertos";
			case 5 -> "Clic derecho: teletransporte al bloque apuntado (hasta 256 bloques)";
			case 6 -> "Clic derecho: pulso del Vacío en 16 bloques";
			case 7 -> "Clic derecho: atrae y encadena enemigos en 18 bloques";
			case 8 -> "Clic derecho: golpe de suelo de gran impacto";
			case 9 -> "Clic derecho: llama azul permanente hasta la muerte";
			case 10 -> "Clic derecho: activa el baluarte de piedra";
			case 11 -> "Clic derecho: abre una grieta profunda del Vacío";
			default -> "Clic derecho para activar la habilidad";
		};
	}

	private static class_124 tierColor(int tier) {
		return switch (tier) {
			case 1 -> class_124.field_1068;
			case 2 -> class_124.field_1060;
			case 3 -> class_124.field_1075;
			case 4 -> class_124.field_1078;
			case 5 -> class_124.field_1076;
			default -> class_124.field_1065;
		};
	}

	/**
	 * The default branch covers tier 6 as Legendaria and tiers 7 and up as the relic name. Tier 0
	 * or below also falls through to Legendaria.
	 */
	private static String rarityName(int tier) {
		return switch (tier) {
			case 1 -> "Común reforzada";
			case 2 -> "Mejorada";
			case 3 -> "Rara";
			case 4 -> "Épica";
			case 5 -> "Mítica";
			default -> tier >= 7 ? "Reliquia de Taller Ceniza" : "Legendaria";
		};
	}

	private static String rarityColorName(int tier) {
		return switch (tier) {
			case 1 -> "white";
			case 2 -> "green";
			case 3 -> "aqua";
			case 4 -> "blue";
			case 5 -> "light_purple";
			default -> "gold";
		};
	}

	/**
	 * In this table and in repairMaterialName, tiers above 5 or below 1 fall to the netherite
	 * entry.
	 */
	private static String armorTierName(int tier) {
		return switch (tier) {
			case 1 -> "Cuero";
			case 2 -> "Malla";
			case 3 -> "Oro";
			case 4 -> "Hierro";
			case 5 -> "Diamante";
			default -> "Netherita";
		};
	}

	private static String repairMaterialName(int tier) {
		return switch (tier) {
			case 1 -> "Cuero encantado";
			case 2 -> "Malla encantada";
			case 3 -> "Oro encantado";
			case 4 -> "Hierro encantado";
			case 5 -> "Diamante encantado";
			default -> "Netherita encantada";
		};
	}

	/**
	 * Keeps existing lore lines and adds the new ones after them. If there is no list under Lore,
	 * a fresh one is started.
	 */
	private static void appendLore(class_1799 stack, String... lines) {
		class_2487 display = stack.method_7911("display");
		// NBT type ids: 9 = list, 8 = string
		class_2499 lore = display.method_10573("Lore", 9)
			? display.method_10554("Lore", 8)
			: new class_2499();
		for (String line : lines) {
			lore.add(class_2519.method_23256(line));
		}
		display.method_10566("Lore", lore);
	}

	/**
	 * Always starts a new list, so any previous lore is replaced.
	 */
	private static void setLore(class_1799 stack, String... lines) {
		class_2487 display = stack.method_7911("display");
		class_2499 lore = new class_2499();
		for (String line : lines) {
			lore.add(class_2519.method_23256(line));
		}
		display.method_10566("Lore", lore);
	}

	/**
	 * Backslashes are escaped before quotes, because the reverse order would double the
	 * backslashes just added for quotes. The color is inserted unescaped, and italic is forced off
	 * for each line.
	 */
	private static String jsonLine(String text, String color) {
		String escaped = text.replace("\\", "\\\\").replace("\"", "\\\"");
		return "{\"text\":\"" + escaped + "\",\"color\":\"" + color + "\",\"italic\":false}";
	}

	/**
	 * Values 1 to 10 get numerals, larger values print as digits (12 gives "12"), and zero or
	 * negative gives the dash shown for absent enchantments.
	 */
	private static String roman(int value) {
		return switch (value) {
			case 1 -> "I";
			case 2 -> "II";
			case 3 -> "III";
			case 4 -> "IV";
			case 5 -> "V";
			case 6 -> "VI";
			case 7 -> "VII";
			case 8 -> "VIII";
			case 9 -> "IX";
			case 10 -> "X";
			default -> value <= 0 ? "—" : Integer.toString(value);
		};
	}
}
