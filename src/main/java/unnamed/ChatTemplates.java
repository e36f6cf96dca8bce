package unnamed;

/**
 * Chat templates, menu tables and the common button captions. Public, static and not final like
 * Strings. The tables are indexed by menu selections, so parallel tables keep the same length.
 */
public class ChatTemplates {
    public static String ok = "OK";
    public static String cancel = Strings.cancel;
    public static String CANCEL = Strings.cancel;
    public static String CONFIRM = Strings.confirm;
    public static String cancelLabel = Strings.cancel;
    public static String confirmLabel = Strings.confirm;
    public static String confirmText = Strings.confirm;
    public static String cancelText = Strings.cancel;
    public static String DEFAULT = "Guia";
    public static String DEFAULT_NPC_NAME = "Ajudante";
    public static String HINT = "Pressione # para ler mais";
    public static String SEPARATOR = "----------";
    public static String moreText = "Pressione # para ver mais";
    public static String footerText = "Escolha um atalho e pressione OK para trocá-lo.";
    public static String requestSent = "Pedido enviado!";
    // Actions: MENU_OPTIONS labels; ACTION_TEXTS without a target; PREFIX_TEXTS + [name] + SUFFIX_TEXTS with one
    public static String[] MENU_OPTIONS = {"Acenar", "Rir", "Chorar", "Aplaudir", "Curvar-se", "Dançar", "Zangar-se", "Agradecer"};
    public static String[] ACTION_TEXTS = {"acena para todos.", "ri alto.", "chora sem parar.", "aplaude com entusiasmo.",
            "faz uma reverência a todos.", "dança alegremente.", "está muito zangado!", "agradece a todos."};
    public static String[] PREFIX_TEXTS = {"acena para ", "ri de ", "chora no ombro de ", "aplaude ",
            "faz uma reverência para ", "dança com ", "fica zangado com ", "agradece a "};
    public static String[] SUFFIX_TEXTS = {".", ".", ".", ".", ".", ".", "!", "."};
    // Quick phrases
    public static String[] ROLE_TEXTS = {"Olá a todos!", "Alguém quer formar equipe?", "Obrigado!", "Preciso de ajuda!",
            "Vendo itens, fale comigo.", "Compro itens, fale comigo.", "Procuro uma guilda.", "Até mais!"};
    // Chat window actions: selfTemplates when the target is oneself, otherwise otherPrefixes + [name] + otherSuffixes
    public static String[] dialogOptions = {"Acenar", "Rir", "Aplaudir", "Abraçar", "Dançar", "Agradecer"};
    public static String[] selfTemplates = {"acena para todos.", "ri sozinho.", "aplaude a si mesmo.", "abraça a si mesmo.",
            "dança sozinho.", "agradece a todos."};
    public static String[] otherPrefixes = {"acena para ", "ri de ", "aplaude ", "abraça ", "dança com ", "agradece a "};
    public static String[] otherSuffixes = {".", ".", ".", ".", ".", "."};
    // Character tables
    public static String[] jobLabels = {"Guerreiro", "Mago", "Arqueiro", "Sacerdote", "Assassino"};
    public static String[] raceNames = {"Masculino", "Feminino"}; // by gender, as at creation
    public static String[] styleNames = {"Nenhum", "Clássico", "Moderno", "Sombrio", "Brilhante"};
    public static String[] typeNames = {"Nenhum", "Amigo", "Família", "Colega", "Vizinho"};
}
