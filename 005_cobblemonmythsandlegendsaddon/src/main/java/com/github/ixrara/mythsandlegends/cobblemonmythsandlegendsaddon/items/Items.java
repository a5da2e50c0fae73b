/*
 * Creates one instance of each of the addon's thirty custom items, keeps them in named constants
 * and in a shared list, and registers them with the game's item registry under the
 * cobblemon-mythsandlegends-addon namespace. The instances exist as soon as the class loads, but
 * the game only knows them by id once registerAll has run, so that call has to happen during mod
 * setup before anything looks the items up. The list and registerAll are independent of each
 * other: both name the same thirty items in the same order, and a new item has to be added to the
 * fields, the list and registerAll separately.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Holds static item singletons only; it has no instance state and is used purely through its
 * static members.
 */
public class Items {

	/**
	 * Each field is built once during class initialization with its own fresh settings object; the
	 * item classes shown in this package set their stack size on those settings themselves, so
	 * nothing is configured here. The instance stored in a field must be the same one placed in
	 * the list and registered below, or lookups by id and by list would disagree.
	 */
	public static final AdamantOrb ADAMANT_ORB = new AdamantOrb(new FabricItemSettings());
	public static final AuroraTicket AURORA_TICKET = new AuroraTicket(new FabricItemSettings());
	public static final AzureFlute AZURE_FLUTE = new AzureFlute(new FabricItemSettings());
	public static final BlueOrb BLUE_ORB = new BlueOrb(new FabricItemSettings());
	public static final BonusDisk BONUS_DISK = new BonusDisk(new FabricItemSettings());
	public static final ClearBell CLEAR_BELL = new ClearBell(new FabricItemSettings());
	public static final DnaSplicer DNA_SPLICER = new DnaSplicer(new FabricItemSettings());
	public static final EonTicket EON_TICKET = new EonTicket(new FabricItemSettings());
	public static final GriseousOrb GRISEOUS_ORB = new GriseousOrb(new FabricItemSettings());
	public static final GsBall GS_BALL = new GsBall(new FabricItemSettings());
	public static final JadeOrb JADE_ORB = new JadeOrb(new FabricItemSettings());
	public static final LibertyPass LIBERTY_PASS = new LibertyPass(new FabricItemSettings());
	public static final LustrousOrb LUSTROUS_ORB = new LustrousOrb(new FabricItemSettings());
	public static final MemberCard MEMBER_CARD = new MemberCard(new FabricItemSettings());
	public static final OaksLetter OAKS_LETTER = new OaksLetter(new FabricItemSettings());
	public static final OldSeaMap OLD_SEA_MAP = new OldSeaMap(new FabricItemSettings());
	public static final RedOrb RED_ORB = new RedOrb(new FabricItemSettings());
	public static final RustedShield RUSTED_SHIELD = new RustedShield(new FabricItemSettings());
	public static final RustedSword RUSTED_SWORD = new RustedSword(new FabricItemSettings());
	public static final TidalBell TIDAL_BELL = new TidalBell(new FabricItemSettings());
	public static final DrFujisDiary DR_FUJIS_DIARY = new DrFujisDiary(new FabricItemSettings());
	public static final RainbowWing RAINBOW_WING = new RainbowWing(new FabricItemSettings());
	public static final SilverWing SILVER_WING = new SilverWing(new FabricItemSettings());
	public static final VioletBook VIOLET_BOOK = new VioletBook(new FabricItemSettings());
	public static final ScarletBook SCARLET_BOOK = new ScarletBook(new FabricItemSettings());
	public static final CocoonOfDestruction COCOON_OF_DESTRUCTION = new CocoonOfDestruction(new FabricItemSettings());
	public static final SaplingOfLife SAPLING_OF_LIFE = new SaplingOfLife(new FabricItemSettings());
	public static final ZygardeCell ZYGARDE_CELL = new ZygardeCell(new FabricItemSettings());
	public static final ZygardeCore ZYGARDE_CORE = new ZygardeCore(new FabricItemSettings());
	public static final ZygardeCube ZYGARDE_CUBE = new ZygardeCube(new FabricItemSettings());

	/**
	 * This must stay below the thirty fields: static initializers run top to bottom, so every
	 * Items.X reference here already holds its item, while moving the list above the fields would
	 * fill it with nulls. Wrapping Arrays.asList in an ArrayList gives a resizable copy, so
	 * entries can be added or removed without touching the fields, but any such change is seen by
	 * every other user of this shared list.
	 */
	public static final List<class_1792> MYTHS_AND_LEGENDS_ITEMS = new ArrayList<>(
			Arrays.asList(new class_1792[]{
					Items.ADAMANT_ORB,
					Items.AURORA_TICKET,
					Items.AZURE_FLUTE,
					Items.BLUE_ORB,
					Items.BONUS_DISK,
					Items.CLEAR_BELL,
					Items.DNA_SPLICER,
					Items.EON_TICKET,
					Items.GRISEOUS_ORB,
					Items.GS_BALL,
					Items.JADE_ORB,
					Items.LIBERTY_PASS,
					Items.LUSTROUS_ORB,
					Items.MEMBER_CARD,
					Items.OAKS_LETTER,
					Items.OLD_SEA_MAP,
					Items.RED_ORB,
					Items.RUSTED_SHIELD,
					Items.RUSTED_SWORD,
					Items.TIDAL_BELL,
					Items.DR_FUJIS_DIARY,
					Items.RAINBOW_WING,
					Items.SILVER_WING,
					Items.VIOLET_BOOK,
					Items.SCARLET_BOOK,
					Items.COCOON_OF_DESTRUCTION,
					Items.SAPLING_OF_LIFE,
					Items.ZYGARDE_CELL,
					Items.ZYGARDE_CORE,
					Items.ZYGARDE_CUBE
			})
	);

	/**
	 * Registers each field under the addon namespace with a path equal to the field name in
	 * lowercase, so RED_ORB becomes cobblemon-mythsandlegends-addon:red_orb and DR_FUJIS_DIARY
	 * becomes cobblemon-mythsandlegends-addon:dr_fujis_diary. It reads the fields directly, not
	 * MYTHS_AND_LEGENDS_ITEMS, so editing the list does not change what gets registered. Call it
	 * only once, because registering an id that is already present makes the registry throw, so a
	 * second call fails on its first line.
	 */
	public static void registerAll(){
		// Paths use lowercase letters and underscores because identifiers reject uppercase letters
		// and spaces; a bad path throws while the identifier is being built, before anything
		// reaches the registry.
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "adamant_orb"), ADAMANT_ORB);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "aurora_ticket"), AURORA_TICKET);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "azure_flute"), AZURE_FLUTE);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "blue_orb"), BLUE_ORB);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "bonus_disk"), BONUS_DISK);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "clear_bell"), CLEAR_BELL);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "dna_splicer"), DNA_SPLICER);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "eon_ticket"), EON_TICKET);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "griseous_orb"), GRISEOUS_ORB);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "gs_ball"), GS_BALL);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "jade_orb"), JADE_ORB);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "liberty_pass"), LIBERTY_PASS);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "lustrous_orb"), LUSTROUS_ORB);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "member_card"), MEMBER_CARD);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "oaks_letter"), OAKS_LETTER);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "old_sea_map"), OLD_SEA_MAP);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "red_orb"), RED_ORB);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "rusted_shield"), RUSTED_SHIELD);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "rusted_sword"), RUSTED_SWORD);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "tidal_bell"), TIDAL_BELL);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "dr_fujis_diary"), DR_FUJIS_DIARY);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "rainbow_wing"), RAINBOW_WING);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "silver_wing"), SILVER_WING);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "violet_book"), VIOLET_BOOK);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "scarlet_book"), SCARLET_BOOK);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "cocoon_of_destruction"), COCOON_OF_DESTRUCTION);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "sapling_of_life"), SAPLING_OF_LIFE);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "zygarde_cell"), ZYGARDE_CELL);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "zygarde_core"), ZYGARDE_CORE);
		class_2378.method_10230(class_7923.field_41178, new class_2960("cobblemon-mythsandlegends-addon", "zygarde_cube"), ZYGARDE_CUBE);
	}
}
