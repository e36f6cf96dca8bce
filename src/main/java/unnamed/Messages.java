/*
 * Holds the text shown by the diamond exchange, the member editor and the resource window, and the
 * messages of the combat checks, grouped by window. Values are plain literals except the stun
 * message and the item kind names, which are read from Strings once when this class is loaded.
 */
package unnamed;

/**
 * Text of the exchange, member editor and resource windows and of the combat checks.
 * Public, static and not final like Strings, so text can be replaced at run time.
 */
public class Messages {
    // Combat checks
    public static String MUTED = "Você está silenciado e não pode agir!";
    public static String INVINCIBLE_BLOCKS_SKILL = "Invencível: só pode usar habilidades de ataque!";
    /**
     * Copies the reference held by Strings.vertigoStateNoSkills when this class is initialised. A
     * later change to that Strings field does not reach STUNNED, and a change to STUNNED does not
     * reach Strings.
     */
    public static String STUNNED = Strings.vertigoStateNoSkills;
    public static String NOT_ATTACKABLE = "Não há alvo para atacar!";
    public static String NO_LINE_OF_SIGHT = "O alvo está fora de vista!";
    // Item kinds and the bound tag
    public static String entityTypeFirst = Strings.commonItems;
    /**
     * Like the first kind, each kind name and the bound tag below are read from Strings at class
     * load. Replacing that text at run time therefore has to set these fields as well as the
     * Strings ones.
     */
    public static String entityTypeSecond = Strings.jewel;
    public static String entityTypeThird = Strings.mysteriousCrystal;
    public static String entityTypeFourth = Strings.diamond;
    public static String entityTypeFifth = Strings.equipment;
    public static String entityTypeSixth = Strings.simpleAccessories;
    public static String entityTypeSeventh = Strings.yellowAccessories;
    public static String entityTypeEighth = Strings.taskAccessories;
    public static String hiddenSuffix = Strings.boundTag;
    // Diamond exchange
    public static String mf = "Câmbio";
    /**
     * Holds the same text as mf, but the two are separate fields, so changing one leaves the other
     * as it is.
     */
    public static String mg = "Câmbio";
    public static String mh = "Mercado";
    public static String mi = "Minhas ordens";
    public static String fb = "Histórico";
    public static String dt = "Tipo";
    public static String mj = "Quantidade";
    public static String mk = "Preço";
    public static String mr = "Cancelar ordem";
    public static String cd = "Página anterior";
    public static String ce = "Próxima página";
    public static String ms = "Comprar diamantes";
    public static String mt = "Vender diamantes";
    public static String mu = "Retirar";
    /**
     * Ends in a space so a value can follow it directly, e.g. "Ordem: " + 12 gives "Ordem: 12".
     * mM, ml, mm, mn, mo, mp, mq and mF end the same way.
     */
    public static String mI = "Ordem: ";
    /**
     * The three state lines end in a line break, so whatever is appended after one of them starts
     * on the next line.
     */
    public static String mJ = "Estado: aguardando\n";
    public static String mK = "Estado: concluída\n";
    public static String mL = "Estado: cancelada\n";
    public static String mM = "Preço: ";
    /**
     * Unlike mI and mM, these input labels end in the colon with no trailing space.
     */
    public static String mv = "Quantidade:";
    public static String mw = "Preço:";
    public static String mx = "Diamantes:";
    public static String my = "Ouro:";
    public static String mz = "Ordem enviada!";
    public static String mD = "Valor inválido!";
    public static String mA = "Preencha pelo menos um valor!";
    public static String mB = "Não há tanto ouro para retirar!";
    public static String mC = "Não há tantos diamantes para retirar!";
    public static String mE = "Ordem cancelada!";
    public static String ml = "Nome: ";
    public static String mm = "Nível: ";
    public static String mn = "Diamantes a retirar: ";
    public static String mo = "Ouro a retirar: ";
    public static String mp = "Melhor compra: ";
    public static String mq = "Melhor venda: ";
    public static String mF = "Progresso: ";
    public static String mG = "Compra";
    public static String mH = "Venda";
    // Member editor
    public static String LIST_TITLE = "Lista";
    public static String TAB_DETAILS = "Detalhes";
    public static String TAB_STATS = "Atributos";
    public static String TAB_COMPARE = "Fundir";
    public static String TAB_PARAMS = "Parâmetros";
    /**
     * Starts with a space followed by a full-width opening parenthesis.
     */
    public static String PROGRESS_PREFIX = " （";
    public static String GRADE_PREFIX = "Grau: ";
    public static String SCORE_PREFIX = "Pontuação: ";
    public static String ATTACK_PREFIX = "Ataque: ";
    public static String DEFENSE_PREFIX = "Defesa: ";
    public static String SPEED_PREFIX = "Velocidade: ";
    public static String HEALTH_PREFIX = "Vida: ";
    public static String TARGET_LABEL = "Alvo";
    public static String COMPARE_ALT_LABEL = "Trocar";
    public static String CURRENT_LABEL = "Atual";
    /**
     * Starts with a space so it reads after a number, e.g. 30 + LEVEL_SUFFIX gives "30 nv.";
     * PARAMS_SUFFIX works the same way.
     */
    public static String LEVEL_SUFFIX = " nv.";
    public static String SELECTED_MARK = "* ";
    public static String PARAMS_SUFFIX = " pts";
    public static String NAME_PLACEHOLDER = "Nenhum nome escolhido";
    public static String CONFIRM_LABEL = "Confirmar";
    public static String CONFIRM_ALT_LABEL = "Confirmar todos";
    public static String VIEW_OPTION = "Ver";
    public static String CHOOSE_OPTION = "Escolher";
    public static String MARK_OPTION = "Marcar";
    public static String UNMARK_OPTION = "Desmarcar";
    /**
     * With NAME_MISSING_SUFFIX it makes one sentence once a name sits between them, e.g. "Não há
     * [X] na lista!".
     */
    public static String NAME_MISSING_PREFIX = "Não há [";
    public static String NAME_MISSING_SUFFIX = "] na lista!";
    public static String PICKER_TITLE = "Escolher alvo";
    public static String NO_TARGET_ALERT = "Escolha um alvo primeiro!";
    public static String NO_NAME_ALERT = "Escolha um nome primeiro!";
    public static String VALUE_PREFIX = "Valor: ";
    public static String EDITOR_TITLE = "Editor";
    // Resource window
    public static String defaultItemName = "";
    public static String headerPlaceholder = "Escolha um equipamento";
    public static String emptyListText = "Materiais:";
    public static String statusInitial = "Escolha um material";
    public static String alternateButtonText = "Limpar";
    public static String submitButtonText = "Confirmar";
    public static String toggleAction = "Detalhes";
    public static String selectAction = "Escolher";
    public static String addAction = "Adicionar";
    public static String missingItemsPrefix = "Faltam materiais: ";
    public static String nothingAvailableText = "Nada disponível!";
    public static String lastSlotText = "Vazio";
    public static String slotsFullText = "Não há mais espaço!";
    public static String notEnoughItemsText = "Itens insuficientes!";
    public static String wrongItemText = "Este item não serve aqui!";
    /**
     * With totalSuffix it brackets a count, e.g. " (total: " + 7 + ")" gives " (total: 7)".
     */
    public static String totalPrefix = " (total: ";
    public static String totalSuffix = ")";
    /**
     * pagePrefix plus a page number gives, for example, "Página 3".
     */
    public static String pagePrefix = "Página ";
    public static String pageSuffix = "";
}
